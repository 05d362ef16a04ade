package com.tortemex.miaole.common;

/**
 * The setting that points the SDK's HTTP senders at another server: when the JVM system property
 * "jl.server" is set (e.g. "http://127.0.0.1:18080"), it replaces the scheme, host and port of a
 * server URL and the path and query are kept. Unset, the URL is returned unchanged.
 */
public class ServerUrl {
    public static String of(String url) {
        String server = System.getProperty("jl.server");
        if (server == null || server.isEmpty() || url == null) {
            return url;
        }
        int hostStart = url.indexOf("://");
        if (hostStart < 0) {
            return url;
        }
        int pathStart = url.length();
        for (char c : new char[]{'/', '?', '#'}) {
            int i = url.indexOf(c, hostStart + 3);
            if (i >= 0 && i < pathStart) {
                pathStart = i;
            }
        }
        if (server.endsWith("/")) {
            server = server.substring(0, server.length() - 1);
        }
        return server + url.substring(pathStart);
    }
}
