// Stand-in for the in-house cloud-request SDK's executor (org.cloudrequest): posts a request's body to its
// server and hands the answer's bytes to a handler, on the calling thread.
package org.cloudrequest;

import android.content.Context;

import org.apache.commons.io.IOUtils;
import org.cloudrequest.request.BaseRequest;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;

public class RequestExecutor {

    public interface Handler {
        void onResponse(ByteBuffer body);

        void onFailure(Exception e);
    }

    /** Connection settings. */
    public static class Config {
        public int timeoutMs = 15000;
    }

    private final BaseRequest request;
    private final Config config;

    public RequestExecutor(Context context, BaseRequest request, Config config) {
        this.request = request;
        this.config = config;
    }

    public void execute(Handler handler) {
        byte[] answer;
        HttpURLConnection connection = null;
        try {
            byte[] body = request.build();
            connection = (HttpURLConnection) new URL(request.getServerUrl()).openConnection();
            connection.setConnectTimeout(config.timeoutMs);
            connection.setReadTimeout(config.timeoutMs);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/octet-stream");
            connection.setRequestProperty("X-Request-Type", String.valueOf(request.getTypeCode()));
            if (request.getAuthToken() != null) {
                connection.setRequestProperty("Authorization", request.getAuthToken());
            }
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            try (InputStream in = connection.getInputStream()) {
                answer = IOUtils.toByteArray(in);
            }
        } catch (Exception e) {
            handler.onFailure(e);
            return;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        handler.onResponse(ByteBuffer.wrap(answer));
    }
}
