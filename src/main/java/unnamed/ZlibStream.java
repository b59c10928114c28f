/*
 * Pairs an in-memory Buffer with a compressor or a decompressor, chosen by mode. Mode 1 builds an
 * Inflater that reads from the buffer, and any other mode builds a Deflater that writes into it.
 * Both handle raw deflate data with no zlib header or checksum.
 */
package unnamed;

import java.io.Closeable;
import java.io.IOException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

public final class ZlibStream implements Closeable {
    public final int mode;

    public final Buffer buffer;
    public final Object engine;
    public final boolean nowrap;
    public final Closeable stream;
    public ZlibStream(int mode, boolean nowrap) {
        this.mode = mode;
        if (mode != 1) {
            this.nowrap = nowrap;
            Buffer buffer = new Buffer();
            this.buffer = buffer;
            // Level -1 selects the Deflater default compression level.
            Deflater deflater = new Deflater(-1, true);
            this.engine = deflater;
            this.stream = new DeflaterSink(buffer, deflater);
            return;
        }
        this.nowrap = nowrap;
        Buffer buffer = new Buffer();
        this.buffer = buffer;
        Inflater inflater = new Inflater(true);
        this.engine = inflater;
        this.stream = new InflaterSource(AppUtils.source(buffer), inflater);
    }

    @Override
    public final void close() throws IOException {
        // Each cast here must match the type the constructor built for the same mode.
        switch(this.mode == 1 ? 1 : 0) {
            case 0: {
                ((DeflaterSink)this.stream).close();
                return;
            }
            default: {
                ((InflaterSource)this.stream).close();
            }
        }
    }
}
