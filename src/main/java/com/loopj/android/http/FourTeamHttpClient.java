package com.loopj.android.http;

/**
 * The app's static HTTP helper: every request goes through one shared AsyncHttpClient.
 */
public class FourTeamHttpClient {

    private static AsyncHttpClient client = new AsyncHttpClient();

    public static void get(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        client.get(url, params, responseHandler);
    }
}
