/*
 * Declares a buffered byte sink that is also a WritableByteChannel. It exposes its Buffer and
 * offers write methods for byte sequences, arrays, strings and numbers that return the sink itself
 * so calls can chain, plus flush, emit and emitCompleteSegments.
 */
package unnamed;

import java.nio.channels.WritableByteChannel;

public interface BufferedByteSink extends BaseSink, WritableByteChannel {
   Buffer buffer();

   @Override
   void flush();

   BufferedByteSink write(ByteSequence byteString);

   BufferedByteSink write(byte[] source);

   /**
    * Unlike the other writers, this returns a long count rather than the sink, so it cannot be
    * chained.
    */
   long writeAllFrom(ByteSource source);

   BufferedByteSink writeUtf8(String string);

   BufferedByteSink writeDecimalLong(long value);

   BufferedByteSink writeHexLong(long value);

   BufferedByteSink writeByte(int value);

   BufferedByteSink writeShort(int value);

   BufferedByteSink writeInt(int value);

   BufferedByteSink emitCompleteSegments();

   BufferedByteSink emit();
}
