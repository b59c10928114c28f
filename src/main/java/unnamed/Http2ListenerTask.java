/*
 * Task that hands one HTTP/2 stream to the connection's listener. On an IOException it logs the
 * failure and passes PROTOCOL_ERROR and the exception to the stream's c method. a() returns -1 on
 * both paths.
 */
package unnamed;

import java.io.IOException;

public final class Http2ListenerTask extends ji2 {
    public final fo0 stream;
    public final un0 connection;

    public Http2ListenerTask(String name, fo0 stream, un0 connection) {
        super(name, true);
        this.stream = stream;
        this.connection = connection;
    }

    @Override
    public final long a() {
        try {
            // the called method declares no checked exception; this keeps the catch valid
            if (false) {
                throw (IOException) null;
            }
            this.connection.b.b.b(this.stream);
        } catch (IOException e) {
            // The message names the connection by its d field and passes the exception along at
            // level 4.
            js1.i("Http2Connection.Listener failure for " + this.connection.b.d, 4, e);
            try {
                if (false) {
                    throw (IOException) null;
                }
                // An IOException thrown while reporting the error is swallowed, so the task still
                // returns -1 normally.
                this.stream.c(m80.PROTOCOL_ERROR, e);
            } catch (IOException ignored) {
            }
        }
        return -1L;
    }
}
