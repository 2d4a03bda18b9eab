package org.obvabex.common.net;

import android.os.SystemClock;

import http.Response;

import org.obvabex.common.net.ServerTaskBase.SessionStat;
import org.obvabex.tlv.CountingInputStream;
import org.network.Result;
import org.network.parser.ResponseParser;

public class ObvabexCompatResponseParser extends ResponseParser<SessionStat> {
    
    private final ServerTaskBase serverTask;
    
    public ObvabexCompatResponseParser(ServerTaskBase serverTask) {
        this.serverTask = serverTask;

    }
    
    @Override
    public Result<SessionStat> parser(Response response) {
        SessionStat stat = new SessionStat();
        // Starts as HTTP error, so any status outside 2xx reports ERROR_HTTP_ERROR. In that case
        // the body is never read and transferRate stays -1.
        stat.errorCode = ServerTaskBase.ERROR_HTTP_ERROR;
        stat.statusCode = response.code;
        if (stat.statusCode >= 200 && stat.statusCode < 300) {
            long start = SystemClock.elapsedRealtime();
            CountingInputStream stream = new CountingInputStream(response.body.source().inputStream());
            stat.errorCode = serverTask.parse(stream);
            long readTime = SystemClock.elapsedRealtime() - start;
            long contentLength = response.body.contentLength();
            if (contentLength <= 0) {
                // fall back to the number of bytes actually read
                contentLength = stream.getBytesRead();
            }
            stat.contentLength = contentLength;
            if (stat.contentLength > 0) {
                // KiB per second; division happens before the shift. Max(1, ...) avoids dividing
                // by zero when reading takes under 1 ms. For example, 1,048,576 bytes in 1000 ms
                // gives 1,048,576 * 1000 / 1000 = 1,048,576 bytes a second, and >> 10 gives 1024.
                stat.transferRate = (int) (contentLength * 1000 / Math.max(1, readTime) >> 10);
            }
        }
        return new Result<SessionStat>(stat);
    }
    
}
