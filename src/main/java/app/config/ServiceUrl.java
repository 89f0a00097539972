package app.config;

/**
 * The address a service URL is requested at. The Java system property luacast.services is unset on
 * a device, where each URL is requested as it is. Set to a base such as http://127.0.0.1:PORT, it
 * sends each request to BASE/<original host><original path and query> instead.
 */
public final class ServiceUrl {
    private ServiceUrl() {
    }

    public static String of(String url) {
        String base = System.getProperty("luacast.services");
        int host = url == null ? -1 : url.indexOf("://");
        if (base == null || base.isEmpty() || host < 0)
            return url;
        return base + "/" + url.substring(host + 3);
    }
}
