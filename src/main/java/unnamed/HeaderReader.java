/*
 * Reads header lines into a HeaderList until it reaches an empty line, and every line read draws
 * on one shared byte budget.
 */
package unnamed;

import java.io.EOFException;

public final class HeaderReader {
    public long byteCountLimit;
    public final LineSource source;

    public  HeaderReader(LineSource lineSource) {
        source = lineSource;
        // Allows 262144 bytes (256 KiB) of line text in total for this reader.
        byteCountLimit = 262144L;
    }

    public final HeaderList readHeaders() throws EOFException {
        HeaderListBuilder headerBuilder = new HeaderListBuilder();
            while (true) {
            // The remaining budget is the limit for the next line, and it is not reset between
            // readHeaders calls.
            String line = source.readLineStrict(byteCountLimit);
        byteCountLimit -= (long) line.length();
            if (!(line.length() != 0)) {
                break;
            } else {
                headerBuilder.addLine(line);
            }
    }
        return headerBuilder.build();
    }
}
