import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a stream a whole buffer at a time.
 */
public final class StreamReader {

    private final InputStream in;

    // The reader takes every stream the same way; mode and flag are not used.
    public StreamReader(final InputStream in, final int mode, final boolean flag) {
        this.in = in;
    }

    /**
     * Fills buffer until it is full or the stream ends. Returns the count, or -1 at the end.
     */
    public final int read(final byte[] buffer) throws IOException {
        int total = 0;
        for (int n = 0; n >= 0 && total < buffer.length; total += n) {
            n = this.in.read(buffer, total, buffer.length - total);
            if (n < 0) {
                return total == 0 ? -1 : total;
            }
        }
        return total;
    }
}
