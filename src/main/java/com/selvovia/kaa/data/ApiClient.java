/*
 * Wraps HttpURLConnection and Gson into a small JSON client for the API. The get, send and upload
 * methods all pass into request, which joins the base URL with a relative path and writes an
 * optional body. It then either parses the reply into the caller's type or throws IOException for
 * a status of 400 or more. The call method defers a blocking request into an Observable that runs
 * on the I/O scheduler, which is how the managers use it. The readBytes method is shared with
 * image uploads.
 */
package com.selvovia.kaa.data;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * The app's one client of the API. Its base URL is the setting "kaa.api.url" (a system property),
 * by default the production server.
 */
public class ApiClient {

    public static final String BASE_URL_SETTING = "kaa.api.url";
    private static final String DEFAULT_BASE_URL = "https://api.healthsite.example/api/";
    /**
     * One Gson instance serves every request; Gson is thread-safe, so concurrent calls on the I/O
     * scheduler can share it.
     */
    private static final Gson GSON = new Gson();

    public static String getBaseUrl() {
        // The property is read on every request, so changing it redirects later calls.
        return System.getProperty(BASE_URL_SETTING, DEFAULT_BASE_URL);
    }

    /**
     * The base URL's scheme and host, e.g. "https://api.healthsite.example".
     */
    public static String getHost() {
        String baseUrl = getBaseUrl();
        return baseUrl.substring(0, baseUrl.indexOf('/', baseUrl.indexOf("//") + 2));
    }

    /**
     * Runs the call on the I/O scheduler when subscribed.
     */
    public static <T> Observable<T> call(Callable<T> call) {
        return Observable.fromCallable(call).subscribeOn(Schedulers.io());
    }

    public static <T> T get(String path, Type type) throws IOException {
        return request("GET", path, null, null, type);
    }

    public static <T> T send(String method, String path, Object body, Type type) throws IOException {
        byte[] json = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        return request(method, path, json, "application/json", type);
    }

    public static <T> T upload(String path, byte[] bytes, String contentType, Type type) throws IOException {
        return request("POST", path, bytes, contentType, type);
    }

    private static <T> T request(String method, String path, byte[] body, String contentType, Type type) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(getBaseUrl() + path).openConnection();
        try {
            connection.setRequestMethod(method);
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", contentType);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body);
                }
            }
            int code = connection.getResponseCode();
            if (code >= 400) {
                throw new IOException("The API refused: " + code + " " + readAll(connection.getErrorStream()));
            }
            return GSON.fromJson(readAll(connection.getInputStream()), type);
        } finally {
            connection.disconnect();
        }
    }

    private static String readAll(InputStream in) throws IOException {
        return in == null ? "" : new String(readBytes(in), StandardCharsets.UTF_8);
    }

    /**
     * Reads the stream to its end and closes it.
     */
    public static byte[] readBytes(InputStream in) throws IOException {
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = stream.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }
}
