/*
 * Sink whose behaviour is set by the constructor through mode. Mode 0 wraps a StreamCodec: writes
 * and flushes go straight to the codec's sink, the timeout is a ForwardingDeadline over that
 * sink's timeout, and close only detaches the deadline and moves the codec to state 3. Mode 1
 * compresses with a Deflater: write feeds each source segment to the deflater, deflate drains the
 * compressed output into the downstream buffer, flush forces a sync flush, and close finishes the
 * stream, ends the deflater and closes the downstream sink.
 */
package unnamed;

import java.util.zip.Deflater;

public final class DeflaterSink implements BaseSink {

    /**
     * Holds a ForwardingDeadline in mode 0 and the downstream buffered sink in mode 1, so every
     * cast below depends on mode.
     */
    public final Object sink;
    public int mode;
    public boolean closed;
    /**
     * Holds the StreamCodec in mode 0 and the Deflater in mode 1.
     */
    public final Object deflater;

    public DeflaterSink(StreamCodec codec) {
        this.mode = 0;
        this.deflater = codec;
        this.sink = new ForwardingDeadline(codec.sink.timeout());
    }

    public DeflaterSink(Buffer buffer, Deflater deflater) {
        // A bare Buffer is wrapped as a buffered sink so that mode 1 can write through it.
        this(SinkUtils.buffer(buffer), deflater);
    }

    public DeflaterSink(BufferedSinkImpl sink, Deflater deflater) {
        this.mode = 1;
        this.sink = sink;
        this.deflater = deflater;
    }

    /**
     * Deflates into the buffer's tail segment again and again until the deflater produces nothing
     * and needs input. When z is true it uses SYNC_FLUSH, so all pending output is emitted.
     */
    public final void deflate(boolean z) {
        BufferedByteSink bufferedSink = (BufferedByteSink) this.sink;
        Buffer buffer = bufferedSink.buffer();
        while (true) {
            // Asks for a segment with at least one free byte, and the output fills the space from
            // limit up to the 8192-byte segment end.
            ByteSegment segment = buffer.writableSegment(1);
            byte[] data = segment.data;
            int limit = segment.limit;
            int deflate;
            if (z) {
                deflate = ((Deflater) this.deflater).deflate(data, limit, 8192 - limit, Deflater.SYNC_FLUSH);
            } else {
                deflate = ((Deflater) this.deflater).deflate(data, limit, 8192 - limit);
            }

            // Produced bytes are committed by moving limit and size, and then full segments are
            // pushed downstream.
            if (deflate > 0) {
                segment.limit += deflate;
                buffer.size += (long) deflate;
                bufferedSink.emitCompleteSegments();
            } else if (((Deflater) this.deflater).needsInput()) {
                // An untouched segment was claimed only for this call, so it is removed and
                // recycled rather than left empty at the tail.
                if (segment.pos == segment.limit) {
                    buffer.head = segment.pop();
                    SegmentRecycler.recycle(segment);
                    return;
                }
                return;
            }
        }
    }

    @Override
    public final void close() {
        try {
            switch (mode) {
                case 0:
                    if (!closed) {
                        closed = true;
                        StreamCodec codec = (StreamCodec) this.deflater;
                        ForwardingDeadline forwardingDeadline = (ForwardingDeadline) this.sink;
                        Deadline delegate = forwardingDeadline.delegate;
                        // Replaces the delegate before clearing it, so later timeout calls see no
                        // deadline.
                        forwardingDeadline.delegate = Deadline.NONE;
                        delegate.clearDeadline();
                        delegate.clearTimeout();
                        codec.state = 3;
                    }
                    return;
                default:
                    if (!closed) {
                        // Each closing step runs even if an earlier one threw. The first failure
                        // is kept and rethrown after closed is set.
                        Throwable cause;
                        try {
                            ((Deflater) deflater).finish();
                            deflate(false);
                            cause = null;
                        } catch (Throwable th) {
                            cause = th;
                        }
                        try {
                            ((Deflater) deflater).end();
                        } catch (Throwable th2) {
                            if (cause == null) {
                                cause = th2;
                            }
                        }
                        try {
                            ((BufferedByteSink) sink).close();
                        } catch (Throwable th3) {
                            if (cause == null) {
                                cause = th3;
                            }
                        }
                        // The sink is marked closed even when a step failed, so a second close
                        // does nothing.
                        closed = true;
                        if (cause == null) {
                            return;
                        } else {
                            throw cause;
                        }
                    } else {
                        return;
                    }
            }
        } catch (Throwable thrown) {
            // Rethrows the original throwable, checked or not, without wrapping it.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final Deadline timeout() {
        switch (mode) {
            case 0:
                return (ForwardingDeadline) this.sink;
            default:
                return ((BufferedByteSink) this.sink).timeout();
        }
    }

    @Override
    public final void write(Buffer buffer, long byteCount) {
        switch (mode) {
            case 0:
                CommonUtils.checkNotNullParameter(buffer, "source");
                if (!closed) {
                    long size = buffer.size;
                    byte[] emptyBytes = ByteArrays.EMPTY;
                    // Requires 0 <= byteCount <= size. For example, size 10 with byteCount 12
                    // throws ArrayIndexOutOfBoundsException.
                    if ((0L | byteCount) >= 0L && 0 <= size && size - 0 >= byteCount) {
                        ((StreamCodec) deflater).sink.write(buffer, byteCount);
                        return;
                    }
                    throw new ArrayIndexOutOfBoundsException();
                }
                // Writing after close throws, but flush after close is silently ignored.
                throw new IllegalStateException("closed".toString());
            default:
                CommonUtils.checkNotNullParameter(buffer, "source");
                RangeChecks.checkOffsetAndCount(buffer.size, 0L, byteCount);
                while (byteCount > 0) {
                    ByteSegment head = buffer.head;
                    CommonUtils.checkNotNull(head);
                    // Takes at most the unread bytes of the head segment. For byteCount 10000 and
                    // a full 8192-byte head, it deflates 8192 bytes and then 1808.
                    int toDeflate = (int) Math.min(byteCount, head.limit - head.pos);
                    ((Deflater) deflater).setInput(head.data, head.pos, toDeflate);
                    // Deflating before the source is consumed keeps the segment's bytes in place
                    // while the deflater reads them. deflate returns only once the input is used
                    // up, so the segment can be recycled afterwards.
                    deflate(false);
                    buffer.size -= (long) toDeflate;
                    head.pos += toDeflate;
                    if (head.pos == head.limit) {
                        buffer.head = head.pop();
                        SegmentRecycler.recycle(head);
                    }
                    byteCount -= (long) toDeflate;
                }
                return;
        }
    }

    @Override
    public final void flush() {
        switch (mode) {
            case 0:
                if (!closed) {
                    ((StreamCodec) deflater).sink.flush();
                    return;
                }
                return;
            default:
                // The sync flush pushes out compressed data for every byte written so far, and
                // only then is the downstream sink flushed.
                deflate(true);
                ((BufferedByteSink) sink).flush();
                return;
        }
    }

    @Override
    public final String toString() {
        switch (mode) {
            case 1:
                return "DeflaterSink(" + ((BufferedByteSink) sink) + ")";
            default:
                return super.toString();
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
