package com.valdeza.cloud.client;

import android.content.Context;

import com.valdeza.cloud.response.ResponseParser;

import org.cloudrequest.RequestExecutor;

import java.nio.ByteBuffer;

/** Runs a cloud request and hands its parsed answer (a List of CloudAppItem) to a ResultListener. */
public class CloudClient {

    public interface ResultListener {
        void onResult(Object result);

        /** The request failed, or its answer could not be read. */
        void onFinished();
    }

    public final Context context;
    public final RequestExecutor.Config config = new RequestExecutor.Config();

    public CloudClient(Context context) {
        this.context = context;
    }

    /** Parses the server's answer: a readable one goes to onResult, anything else ends in onFinished. */
    public static class ResponseHandler implements RequestExecutor.Handler {
        private final CloudClient client;
        private final ResultListener listener;

        public ResponseHandler(CloudClient client, ResultListener listener) {
            this.client = client;
            this.listener = listener;
        }

        @Override
        public void onResponse(ByteBuffer body) {
            Object result;
            try {
                result = new ResponseParser(client.context).parse(body);
            } catch (RuntimeException e) {
                listener.onFinished();
                return;
            }
            listener.onResult(result);
        }

        @Override
        public void onFailure(Exception e) {
            listener.onFinished();
        }
    }
}
