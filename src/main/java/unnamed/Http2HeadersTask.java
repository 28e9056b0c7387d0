/*
 * Task run as a Kotlin Function0 that passes a stream id, its header list and the inFinished flag
 * to connection.l.onHeaders and acts on the boolean it returns. A true result calls rstStream on A
 * with ErrorCode.CANCEL. A true result or a finished inbound side removes the stream id from C
 * while holding the connection's lock. An IOException from these steps is swallowed, and the task
 * returns Unit in every case.
 */
package unnamed;

import java.io.IOException;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import okhttp3.internal.http2.ErrorCode;
import okhttp3.internal.http2.Http2Connection;

public final class Http2HeadersTask implements Function0 {
    public final Http2Connection connection;
    public final int streamId;
    public final List headers;
    public final boolean inFinished;

    public Http2HeadersTask(Http2Connection connection, int streamId, List headers, boolean inFinished) {
        this.connection = connection;
        this.streamId = streamId;
        this.headers = headers;
        this.inFinished = inFinished;
    }

    @Override
    public final Object invoke() {
        Http2Connection connection = this.connection;
        int streamId = this.streamId;
        List headers = this.headers;
        boolean inFinished = this.inFinished;

        boolean cancel = connection.l.onHeaders(streamId, headers, inFinished);
        try {
            if (cancel) {
                connection.A.rstStream(streamId, ErrorCode.CANCEL);
            }

            if (cancel || inFinished) {
                // The lock is the connection object itself, so this removal is serialized with any
                // other code synchronizing on the connection.
                synchronized (connection) {
                    connection.C.remove(streamId);
                }
            }
        } catch (IOException ignored) {
        }

        return Unit.INSTANCE;
    }
}
