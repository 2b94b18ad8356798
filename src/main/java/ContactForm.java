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
        // Constraint 3 is TextField.PHONENUMBER and 0 is ANY. The fields are capped at 64 and 70
        // characters.
        this.phoneField = new TextField(StringTable.strings[212], null, 64, 3);
        this.messageField = new TextField(StringTable.strings[213], StringTable.strings[277], 70, 0);
        this.append(this.phoneField);
        this.append(this.messageField);
        this.addCommand(new Command(StringTable.strings[214], 4, 0));
        this.addCommand(new Command(StringTable.strings[215], 5, 0));
        this.addCommand(new Command(StringTable.strings[3], 3, 1));
        this.setCommandListener(this);
    }

    /**
     * Type 4 (OK) sends the text, type 5 (HELP) dials the number, and any command, including 3
     * (CANCEL), then goes back one screen. A text that could not be sent is reported, and the form
     * stays.
     */
    public final void commandAction(Command command, Displayable d) {
        if (command.getCommandType() == 4) {
            if (!sendSms(this.phoneField.getString(), this.messageField.getString())) {
                DisplayManager.getDisplay().setCurrent(new Alert(null, StringTable.strings[216], null, AlertType.ERROR), this);
                return;
            }
        } else if (command.getCommandType() == 5) {
            try {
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
