/*
 * Holds ten values set once through the constructor and read back through plain getters; toString
 * joins them into one comma-separated line in constructor order.
 */
package app.analytics2;

/**
 * An ad event for the game: timeout is the event kind (0 clicked, 3 result), port the result code
 * (0 success), protocol the ad's open state, url the ad's name, and the rest what the ad reported.
 */
public class ConnectionConfig {
    private final String url;
    private final int timeout;
    private final int port;
    private final String protocol;
    private final int code;
    private final String label;
    private final String host;
    private final String path;
    private final String body;
    private final boolean enabled;

    /**
     * No value is checked, so null strings and any ints pass through as given.
     */
    public ConnectionConfig(String url, int timeout, int port, String protocol, int code, String label,
                            String host, String path, String body, boolean enabled) {
        this.url = url;
        this.timeout = timeout;
        this.port = port;
        this.protocol = protocol;
        this.code = code;
        this.label = label;
        this.host = host;
        this.path = path;
        this.body = body;
        this.enabled = enabled;
    }

    public String getUrl() { return url; }
    public int getTimeout() { return timeout; }
    public int getPort() { return port; }
    public String getProtocol() { return protocol; }
    public int getCode() { return code; }
    public String getLabel() { return label; }
    public String getHost() { return host; }
    public String getPath() { return path; }
    public String getBody() { return body; }
    public boolean getEnabled() { return enabled; }

    @Override
    public String toString() {
        // Writes the fields in constructor order: with url "a", timeout 3 and port 0 the text
        // starts "a,3,0,". A null String field is written as "null", and enabled as "true" or
        // "false".
        return url + "," + timeout + "," + port + "," + protocol + "," + code + "," + label + "," + host
                + "," + path + "," + body + "," + enabled;
    }
}
