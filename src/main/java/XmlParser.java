import java.io.IOException;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * kXML2's parser; its parse errors come out as XmlException.
 */
public final class XmlParser extends KXmlParser {

    /**
     * Moves to the root element.
     */
    public final void readHeader() throws XmlPullParserException, IOException {
        this.nextTag();
    }

    public final int next() throws XmlException, IOException {
        try {
            return super.next();
        } catch (XmlPullParserException e) {
            throw new XmlException(e.getMessage());
        }
    }
}
