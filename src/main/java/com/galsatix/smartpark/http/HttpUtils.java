/*
 * Sends JSON POST requests through one shared OkHttp client. Each call returns at once, and its
 * callback runs later on OkHttp's thread.
 */
package com.galsatix.smartpark.http;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class HttpUtils {
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    /**
     * A single client lets all requests share its connection pool and threads.
     */
    private static final OkHttpClient client = new OkHttpClient();

    /**
     * POSTs the JSON with the headers; the callback runs on OkHttp's thread.
     */
    public static void sendHttpRequest(HashMap<String, String> headers, String url, String json, Callback callback) {
        // Every request is a POST, and the body is encoded with the media type's utf-8 charset.
        Request.Builder builder = new Request.Builder().url(url).post(RequestBody.create(JSON, json));
        // The HashMap holds one value per key, so each header is added at most once; an empty map
        // adds none.
        for (Map.Entry<String, String> header : headers.entrySet()) {
            builder.addHeader(header.getKey(), header.getValue());
        }
        // enqueue is asynchronous, so UI work in the callback must be posted to the main thread,
        // as MainActivity does.
        client.newCall(builder.build()).enqueue(callback);
    }
}
