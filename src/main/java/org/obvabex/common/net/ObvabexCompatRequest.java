/*
 * Adapts a ServerTaskBase to the BaseRequest form. The task supplies the body entity and extra
 * headers, and this class streams that body as application/octet-stream to the given URL under the
 * module name it_rt.
 */
package org.obvabex.common.net;

import http.MediaType;
import http.Request;

import io.BufferedSink;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.network.request.BaseRequest;

public class ObvabexCompatRequest extends BaseRequest {

    private final ServerTaskBase serverTask;
    private final HttpEntity requestEntity;
    private final String serverUrl;

    public ObvabexCompatRequest(String serverUrl, ServerTaskBase serverTask) {
        this.serverUrl = serverUrl;
        this.serverTask = serverTask;
        // The entity is built once, at construction, so this request sends the body the task
        // produced at that moment.
        requestEntity = serverTask.buildRequestEntity();
    }

    @Override
    public MediaType contentType() {
        return MediaType.parse("application/octet-stream");
    }

    @Override
    public void writeTo(BufferedSink bufferedSink) throws IOException {
        InputStream input= requestEntity.getContent();
        byte[] bytes = new byte[1024];
        int read = 0;
        // Copies the body in 1024-byte chunks and stops when read returns 0 or -1.
        while ((read = input.read(bytes)) > 0) {
            bufferedSink.write(bytes, 0, read);
        }
        bufferedSink.flush();
    }

    @Override
    public String getServerUrl() {
        return serverUrl;
    }

    @Override
    public void configRequest(Request.Builder builder) {
        super.configRequest(builder);
        serverTask.configRequestHeader(builder);
    }

    @Override
    public String getModuleName() {
        return "it_rt";
    }
}
