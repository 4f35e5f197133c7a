package net.taldano.bedournavi.model;

/**
 * The config server's reply.
 */
public class ConfigResp {
    public Config config;

    public static class Config {
        // Shown as the name of the first settings row.
        public String menu;
    }
}
