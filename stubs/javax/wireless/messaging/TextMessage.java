// Stand-in for the JSR-120 (Wireless Messaging API) type of the same name: the members called only.
package javax.wireless.messaging;

public interface TextMessage extends Message {

    String getPayloadText();

    void setPayloadText(String text);
}
