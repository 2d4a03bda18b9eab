/*
 * Works with the feedback server through a started Volley queue that has no cache. requestHistory
 * fetches the list from the feedback.host and feedback.path.list properties, and parseHistory
 * turns a JSON array, whether from the server or the cached copy, into FeedbackItem rows for the
 * FeedbackView. An upload ends in onUploadResult, reached through UploadListener,
 * UploadErrorListener or UploadTimeoutTask. The uploading flag lets only the first of these
 * report, and that first call also cancels the timer.
 */
package com.lanvavik.tools.booster.feedback;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;
import com.android.volley.toolbox.StringRequest;
import com.lanvavik.global.utils.HostManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.obvabex.common.prefs.SharedPref;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Talks to the feedback server: posts a feedback (the screen sends the request it builds here) and
 * loads the earlier feedback with its replies, caching it in feedbackinfo/fb_history.
 */
public class FeedbackPresenter {
    /**
     * Used both to encode the request body and to decode the answer, so the bytes match the
     * charset named in getBodyContentType.
     */
    private static final Charset UTF8 = Charset.forName("UTF-8");

    /**
     * The last fresh server answer as JSON text. It is set only when parseHistory gets data from
     * the server, and the same text goes into the cache.
     */
    public String historyJson;
    public Context context;
    public FeedbackView view;
    /**
     * True while an upload waits for its result. onUploadResult clears it and returns early
     * whenever it is already false.
     */
    public boolean uploading;
    /**
     * A 10000 ms timeout, 0 retries and a backoff multiplier of 1, so the first failed attempt is
     * final.
     */
    public RetryPolicy retryPolicy = new DefaultRetryPolicy(10000, 0, 1f);
    public RequestQueue requestQueue;
    /**
     * Cancelled and dropped once the upload ends. If its task is already running by then, the
     * uploading check makes that run a no-op.
     */
    public Timer timer;

    /**
     * Only the application context is kept, so the presenter never holds on to the screen that
     * created it.
     */
    public FeedbackPresenter(Context context, FeedbackView view) {
        this.context = context.getApplicationContext();
        this.view = view;
        // Volley.newRequestQueue's pre-API-9 branch needs Apache HttpClient; the queue is built as it would build it
        requestQueue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()));
        // The queue dispatches nothing until it is started.
        requestQueue.start();
    }

    /**
     * Builds the upload body from the user's fields plus the send time in ms, the device model,
     * the SDK level and the app's versionName. It returns an empty string if JSON building fails
     * or the package can't be found.
     */
    public String buildPayload(String email, String contact, String content) {
        try {
            JSONObject payload = new JSONObject();
            payload.put("email", email);
            payload.put("contact", contact);
            payload.put("content", content);
            payload.put("time", System.currentTimeMillis());
            payload.put("model", Build.MODEL);
            payload.put("sdk", Build.VERSION.SDK_INT);
            payload.put("version", context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName);
            return payload.toString();
        } catch (JSONException | PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public void requestHistory() {
        HostManager hostManager = HostManager.getInstance(context);
        StringRequest request = new StringRequest("https://" + hostManager.getProperty("feedback.host")
                + hostManager.getProperty("feedback.path.list"), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    parseHistory(new JSONArray(response), false);
                } catch (JSONException e) {
                    // keep what the cache gave
                }
            }
        }, null);
        // Caching is also turned off on the request itself, although the queue's NoCache would
        // keep nothing anyway.
        request.setShouldCache(false);
        requestQueue.add(request);
    }

    /** Items of the feedback list; what the server answered is cached for the next start. */
    public void parseHistory(JSONArray array, boolean fromCache) {
        // Only a fresh server answer is stored; a list that came from the cache is not written
        // back.
        if (!fromCache) {
            historyJson = array.toString();
            SharedPref.setString("feedbackinfo", context, "fb_history", historyJson);
        }
        List<FeedbackItem> items = new ArrayList<FeedbackItem>(array.length());
        for (int i = 0; i < array.length(); i++) {
            // Entries that are not JSON objects are skipped, so the list can be shorter than the
            // array. Missing fields become "" or 0 through the opt getters.
            JSONObject object = array.optJSONObject(i);
            if (object != null) {
                FeedbackItem item = new FeedbackItem();
                item.content = object.optString("content");
                item.reply = object.optString("reply");
                item.time = object.optLong("time");
                items.add(item);
            }
        }
        // The view is read once into a local, so a view cleared between the check and the call
        // can't cause a null dereference.
        FeedbackView current = view;
        if (current != null) {
            current.onListLoaded(true, items);
        }
    }

    /** The first of response, error and timeout ends the upload. */
    synchronized void onUploadResult(boolean success) {
        // A response, an error and a timeout can all arrive for one upload. Being synchronized,
        // together with this flag, makes the first of them report and the rest return here.
        if (!uploading) {
            return;
        }
        uploading = false;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        FeedbackView current = view;
        if (current != null) {
            current.onSendResult(success);
        }
    }

    public interface FeedbackView {
        void onSendResult(boolean success);

        void onListLoaded(boolean success, List<FeedbackItem> items);
    }

    public static class FeedbackItem {
        public String content;
        public String reply;
        public long time;
    }

    /** POSTs the JSON payload; any 2xx answer is a success. */
    public static class UploadRequest extends Request<String> {
        private final UploadListener listener;
        private final String payload;

        /**
         * Sent as a POST. Failures reach errorListener through the base Request; successes go to
         * listener in deliverResponse.
         */
        public UploadRequest(FeedbackPresenter presenter, String url, UploadListener listener,
                             UploadErrorListener errorListener, String payload) {
            super(Method.POST, url, errorListener);
            this.listener = listener;
            this.payload = payload;
        }

        @Override
        public String getBodyContentType() {
            return "application/json; charset=utf-8";
        }

        @Override
        public byte[] getBody() {
            // Encoded again each time Volley asks for the body, so payload must be non-null.
            return payload.getBytes(UTF8);
        }

        @Override
        protected Response<String> parseNetworkResponse(NetworkResponse response) {
            // The answer is decoded as UTF-8 whatever charset the server names. Cache headers are
            // still parsed, though the queue stores nothing.
            return Response.success(new String(response.data, UTF8), HttpHeaderParser.parseCacheHeaders(response));
        }

        @Override
        protected void deliverResponse(String response) {
            // Volley calls this through the queue's delivery, which for a queue built this way
            // runs on the main thread.
            listener.onResponse(response);
        }
    }

    public static class UploadListener implements Response.Listener<String> {
        private final FeedbackPresenter presenter;

        public UploadListener(FeedbackPresenter presenter) {
            this.presenter = presenter;
        }

        @Override
        public void onResponse(String response) {
            presenter.onUploadResult(true);
        }
    }

    public static class UploadErrorListener implements Response.ErrorListener {
        private final FeedbackPresenter presenter;

        public UploadErrorListener(FeedbackPresenter presenter) {
            this.presenter = presenter;
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            presenter.onUploadResult(false);
        }
    }

    /** No answer in time: the upload is dropped and counts as failed. */
    public static class UploadTimeoutTask extends TimerTask {
        private final FeedbackPresenter presenter;

        public UploadTimeoutTask(FeedbackPresenter presenter) {
            this.presenter = presenter;
        }

        @Override
        public void run() {
            // Runs on the Timer's own thread. It cancels the queued requests tagged "push" so no
            // late answer arrives, then reports a failure; if a response has already ended the
            // upload, onUploadResult ignores this call.
            presenter.requestQueue.cancelAll("push");
            presenter.onUploadResult(false);
        }
    }
}
