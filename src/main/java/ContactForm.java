/*
 * Collects a phone number and a short text, then either sends the text as an SMS through the
 * Wireless Messaging API or asks the platform to dial the number. The form is its own command
 * listener, so every command arrives in commandAction. That method uses the static sendSms helper
 * for OK and the midlet's platformRequest for HELP, then returns through DisplayManager.
 */
import javax.microedition.io.Connector;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

public final class ContactForm extends Form implements CommandListener {

    private TextField phoneField;
    private TextField messageField;

    public ContactForm() {
        super(StringTable.strings[50]);
        // The number field starts empty and holds up to 64 characters; the PHONENUMBER constraint
        // limits what can be typed.
        this.phoneField = new TextField(StringTable.strings[212], null, 64, TextField.PHONENUMBER);
        // The text field starts filled with a string from StringTable and is capped at 70
        // characters.
        this.messageField = new TextField(StringTable.strings[213], StringTable.strings[277], 70, TextField.ANY);
        this.append(this.phoneField);
        this.append(this.messageField);
        this.addCommand(new Command(StringTable.strings[214], Command.OK, 0));
        this.addCommand(new Command(StringTable.strings[215], Command.HELP, 0));
        // CANCEL gets priority 1 and the other two get priority 0; in MIDP a lower value marks a
        // more important command.
        this.addCommand(new Command(StringTable.strings[3], Command.CANCEL, 1));
        this.setCommandListener(this);
    }

    /**
     * OK sends the text, HELP dials the number, and any command, including CANCEL, then goes back
     * one screen. A text that could not be sent is reported, and the form stays.
     */
    public final void commandAction(Command command, Displayable d) {
        if (command.getCommandType() == Command.OK) {
            if (!sendSms(this.phoneField.getString(), this.messageField.getString())) {
                // Passing this form as the next displayable brings the user back to the filled
                // form once the alert is dismissed, and the return skips the back step.
                DisplayManager.getDisplay().setCurrent(new Alert(null, StringTable.strings[216], null, AlertType.ERROR), this);
                return;
            }
        } else if (command.getCommandType() == Command.HELP) {
            try {
                // A tel: URI such as "tel:123" asks the device to place a call; a failed request
                // is ignored and the form still goes back.
                TTPod.getMidlet().platformRequest("tel:" + this.phoneField.getString());
            } catch (Exception e) {
            }
        }
        DisplayManager.getInstance().back();
    }

    /**
     * Any failure, including a failed open that leaves conn null, is caught, and the caller gets
     * false.
     */
    public static boolean sendSms(String phoneNumber, String message) {
        final String uri = "sms://" + phoneNumber;
        MessageConnection conn = null;
        
        try {
            conn = (MessageConnection) Connector.open(uri);
            // The "text" type makes newMessage return a TextMessage, which the cast relies on.
            TextMessage msg = (TextMessage) conn.newMessage("text");
            msg.setPayloadText(message);
            conn.send(msg);
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            try {
                conn.close();
            } catch (Exception e) {
            }
        }
    }
}
