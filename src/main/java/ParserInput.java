import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

/**
 * The UTF-8 text that XmlParser reads.
 */
public final class ParserInput extends InputStreamReader {

    // The input is read as UTF-8 whatever the mode.
    public ParserInput(final InputStream in, final int mode) throws UnsupportedEncodingException {
        super(in, "UTF-8");
    }
}
