/*
 * Stand-in for the map SDK's HTTP helper, which no package registry serves. getAuthToken stands in
 * for the SDK's key authorization: it answers null, as for an app that is not authorized, unless a
 * test has set a token.
 */
package com.baidu.mapapi.http;

import android.os.Build;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class HttpClient {
    private static String authToken;

    public enum HttpStateError {NETWORK_ERROR, SERVER_ERROR}

    public abstract static class ProtoResultCallback {
        public abstract void onSuccess(String response);

        public abstract void onFailed(HttpStateError error);
    }

    public static String getAuthToken() {
        return authToken;
    }

    // For tests only.
    public static void setAuthToken(String token) {
        authToken = token;
    }

    public static String getPhoneInfo() {
        String version = URLEncoder.encode(Build.VERSION.RELEASE, StandardCharsets.UTF_8);
        return "&os=android&osv=" + version;
    }
}
