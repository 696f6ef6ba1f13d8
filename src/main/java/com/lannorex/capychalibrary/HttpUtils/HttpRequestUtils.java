/*
 * Sends a form-encoded POST on a new thread for each call and hands the UTF-8 response body, or
 * the exception, to a RequestCallback. sendPost starts the thread and post does the blocking
 * exchange. Both callback methods run on that background thread, so UI work must be posted by the
 * caller.
 */
package com.lannorex.capychalibrary.HttpUtils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Form POSTs for the captcha service. The answer comes back on the request's own background
 * thread; callers post any UI work themselves.
 */
public class HttpRequestUtils {

    /** params is an already joined "a=1&b=2" body, or null for an empty one. */
    public static void sendPost(Context context, final String url, final String params, final RequestCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String response;
                // onRequestOk is outside the try, so an exception thrown by the callback itself is
                // not reported again through onRequestError. The return means each request fires
                // exactly one of the two callbacks.
                try {
                    response = post(url, params);
                } catch (Exception e) {
                    callback.onRequestError(e);
                    return;
                }
                callback.onRequestOk(response);
            }
        }).start();
    }

    private static String post(String url, String params) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(10 * 1000);
            conn.setReadTimeout(15 * 1000);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = conn.getOutputStream()) {
                out.write((params == null ? "" : params).getBytes(StandardCharsets.UTF_8));
            }
            int status = conn.getResponseCode();
            // Integer division groups statuses by hundreds: 204 gives 2 and passes. 302 or 404
            // give 3 or 4 and become an IOException carrying the code, which ends in
            // onRequestError.
            if (status / 100 != 2) {
                throw new IOException("HTTP " + status);
            }
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                int len;
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
                return new String(out.toByteArray(), StandardCharsets.UTF_8);
            }
        } finally {
            // Runs on every path, including a thrown status error, so the connection is released
            // whether the body was read or not.
            conn.disconnect();
        }
    }

    public interface RequestCallback {
        void onRequestOk(String response);

        void onRequestError(Exception e);
    }
}
