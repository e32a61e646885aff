/*
 * Builds a GET request for the URL and enqueues it asynchronously on a new OkHttpClient, so the
 * result or failure arrives through the given okhttp callback.
 */
package app.net;

import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class HttpFetcher {
    public static void fetch(String url, Callback callback) {
        new OkHttpClient().newCall(new Request.Builder().url(url).build()).enqueue(callback);
    }
}
