/*
 * Opens the contact form through main-screen command 306 and checks each of its commands against
 * the SMS connection's static sent vector. OK sends the body as a text to the typed number and
 * returns to the main screen. HELP and CANCEL also return. OK with an empty number shows string
 * 216 and sends nothing.
 */
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.TextField;

import org.junit.Test;
import org.microemu.cldc.sms.Connection;

/**
 * The contact form: send, dial, back.
 */
public class ContactTest extends AppTest {

    // Opens the form from the main screen, fills it and presses a command of the type.
    private static ContactForm press(String number, int type) throws Exception {
        command(306);
        await(() -> current() instanceof ContactForm);
        ContactForm form = (ContactForm) current();
        ((TextField) form.get(0)).setString(number);
        ((TextField) form.get(1)).setString("Hi there");
        // The form acts on the command type, so a new Command with an empty label and the wanted
        // type is enough to trigger it.
        form.commandAction(new Command("", type, 0), form);
        return form;
    }

    @Test
    public void sendSendsTheTextToTheNumber() throws Exception {
        // sent is static and keeps messages from earlier tests, so the count is taken as a
        // baseline rather than expected to be zero.
        int sent = Connection.sent.size();
        press("5551234", Command.OK);
        await(() -> current() == screen);
        assertEquals(sent + 1, Connection.sent.size());
        javax.wireless.messaging.TextMessage message = (javax.wireless.messaging.TextMessage) Connection.sent.lastElement();
        assertEquals("sms://5551234", message.getAddress());
        assertEquals("Hi there", message.getPayloadText());
    }

    @Test
    public void callGoesBackAndSendWithoutANumberSendsNothingAndSaysSo() throws Exception {
        int sent = Connection.sent.size();
        press("5551234", Command.HELP);
        await(() -> current() == screen);
        ContactForm form = press("", Command.OK);
        await(() -> alertText().equals(StringTable.strings[216]));
        assertEquals(sent, Connection.sent.size());
        form.commandAction(new Command("", Command.CANCEL, 0), form);
        await(() -> current() == screen);
    }
}
