import org.xmlpull.v1.XmlPullParserException;

/**
 * A fault in the XML that XmlParser reads.
 */
public final class XmlException extends XmlPullParserException {

    public XmlException(final String message) {
        super(message);
    }
}
