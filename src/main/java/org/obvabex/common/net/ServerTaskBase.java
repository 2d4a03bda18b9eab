/*
 * Runs a request and response exchange whose body, parsing and result handling are defined by
 * subclasses. call() first asks initRequest() whether to proceed. It then wraps the task in an
 * ObvabexCompatRequest, which takes its body from buildRequestEntity() and its headers from
 * configRequestHeader(). The request is sent through NetworkTask with an
 * ObvabexCompatResponseParser, which hands 2xx bodies to parse(). Timing figures from the network
 * task are copied into the SessionStat before onServerFinished() receives it, and the stat's
 * errorCode is returned.
 */
package org.obvabex.common.net;

import android.content.Context;
import android.text.TextUtils;

import http.Request;

import java.io.InputStream;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.apache.http.HttpEntity;
import org.apache.http.client.methods.HttpPost;
import org.network.NetworkTask;
import org.network.RequestStats;

public abstract class ServerTaskBase implements Callable<Integer> {

    public static final int ERROR_SUCCEED = 1;
    public static final int ERROR_HTTP_ERROR = -3;
    public static final int ERROR_PARSE_ERROR = -1;
    public static final int ERROR_SERVER_STATUS_ERROR = -2;
    public static final int ERROR_CANCELLED = -4;
    public static final int ERROR_UNKNOWN = -99;
    public static final int ERROR_NETWORK_ERROR = -5;

    /**
     * errorCode starts at ERROR_UNKNOWN and transferRate at -1, and they keep these values unless
     * the parser sets them.
     */
    public static class SessionStat {
        @Deprecated
        public long sessionTime;
        public long connectTime;
        public long serverResponseTime;
        public long contentLength;
        public int transferRate = -1;
        /** http status code */
        public int statusCode;
        public int errorCode = ERROR_UNKNOWN;
        public String serverIP;
    }

    /**
     * One static worker thread serves every instance of every subclass, so submitted tasks run one
     * at a time, in submission order.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    private Context context;
    private final String serverUrl;
    private String host;

    public ServerTaskBase(Context context, String url) {
        this(context, url, null);
    }

    public ServerTaskBase(Context context, String url, String host) {
        Context appContext;
        // The application context is preferred when available. The passed context is kept only if
        // getApplicationContext() returns null.
        if (((appContext = context.getApplicationContext()) != null)) {
            context = appContext;
        }
        this.context = context;
        this.serverUrl = url;
        this.host = host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    /**
     * Submits this task to the shared single-thread executor.
     */
    public Future<Integer> execute() {
        return executor.submit(this);
    }

    public void configRequestHeader(Request.Builder builder) {
        builder.header("Connection", "Close");
        if (!TextUtils.isEmpty(host)) {
            builder.header("Host", host);
        }
    }

    protected void preProcessHttpPost(HttpPost httpPost) {
    }

    public abstract HttpEntity buildRequestEntity();

    public abstract int parse(InputStream is);

    public abstract void onServerFinished(SessionStat stat);

    @Override
    public Integer call() {
        if (initRequest() > 0) {
            ObvabexCompatRequest request = new ObvabexCompatRequest(serverUrl, this);
            NetworkTask<SessionStat> task = new NetworkTask<>(context, request, new ObvabexCompatResponseParser(this));
            SessionStat stat = task.execute().data;
            RequestStats info = task.stats;
            // With no parsed stat, a fresh one is used, so onServerFinished still runs and the
            // result is ERROR_UNKNOWN.
            if (stat == null) {
                stat = new SessionStat();
            }
            stat.connectTime = info.connectTime;
            stat.serverResponseTime = info.serverResponseTime;
            onServerFinished(stat);
            return stat.errorCode;
        }
        // When initRequest() is not positive, nothing is sent, onServerFinished is not called and
        // the result is 0.
        return 0;
    }

    /**
     * Prepares the request; a positive return value lets the request be sent.
     */
    public abstract int initRequest();

}
