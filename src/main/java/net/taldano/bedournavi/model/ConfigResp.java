package net.taldano.bedournavi.model;

public class ConfigResp {
    public Config config;

    public static class Config {
        // Shown as the name of the first settings row.
        public String menu;
    }
}
