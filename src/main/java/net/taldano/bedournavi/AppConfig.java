/*
 * Holds fixed addresses for the help, agreement and privacy pages and a filing code. It also holds
 * the config server address, which the system property config.server replaces when this class is
 * first initialised.
 */
package net.taldano.bedournavi;

public class AppConfig {
    public static final String HELP_PAGE_URL_MAP = "https://YOUR_WEB_SITE/help_map.html";
    public static final String HELP_PAGE_URL_NAVI = "https://YOUR_WEB_SITE/help_navi.html";
    public static final String PROTOCOL_PAGE_URL = "https://YOUR_WEB_SITE/protocol.html";
    public static final String PRIVACY_PAGE_URL_NAVI = "https://YOUR_WEB_SITE/privacy_navi.html";
    public static final String ICP_CODE = "YOUR_ICP_CODE";
    // The config server's address: the system property config.server.
    public static final String CONFIG_SERVER_URL = System.getProperty("config.server", "https://YOUR_CONFIG_SERVER/");
}
