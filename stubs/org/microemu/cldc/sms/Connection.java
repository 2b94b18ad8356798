// Stand-in for the phone's SMS centre (a device): MicroEmulator opens "sms://" URLs with this class.
// send prints the message and keeps it in sent; an address without a number is refused.
package org.microemu.cldc.sms;

import java.util.Vector;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import org.microemu.microedition.io.ConnectionImplementation;

public final class Connection implements ConnectionImplementation, MessageConnection {

    public static final Vector sent = new Vector();
    private String address;

    public javax.microedition.io.Connection openConnection(String name, int mode, boolean timeouts) {
        Connection connection = new Connection();
        connection.address = name;
        return connection;
    }

    public Message newMessage(String type) {
        final String to = this.address;
        return new TextMessage() {
            private String text;

            public String getAddress() {
                return to;
            }

            public String getPayloadText() {
                return this.text;
            }

            public void setPayloadText(String text) {
                this.text = text;
            }
        };
    }

    public void send(Message message) {
        if (message.getAddress().length() <= "sms://".length()) {
            throw new IllegalArgumentException("no number: " + message.getAddress());
        }
        System.out.println("SMS to " + message.getAddress() + ": " + ((TextMessage) message).getPayloadText());
        sent.addElement(message);
    }

    public void close() {
    }
}
