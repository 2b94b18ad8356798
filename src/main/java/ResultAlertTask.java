import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Displayable;

final class ResultAlertTask extends Thread {

    private PlaylistController host;
    private final String fileName;

    ResultAlertTask(final PlaylistController host, final String fileName) {
        this.host = host;
        this.fileName = fileName;
    }

    /**
     * Waits 500 ms before checking the file. Names ending in .wma use their own check.
     */
    public final void run() {
        boolean valid = false;

        try {
            // Short delay before checking the file
            Thread.sleep(500L);
        } catch (Exception e) {
        }

        // Check the file
        if (this.fileName.endsWith(".wma")) {
            valid = FileChecker.checkWmaFile(PlaylistController.getLocalPath(this.host));
        } else {
            valid = FileChecker.checkFile(PlaylistController.getLocalPath(this.host));
        }

        // Update the alert currently shown
        final Displayable current = DisplayManager.getDisplay().getCurrent();
        // Only an alert that is still on screen is updated. On success it closes after 2 s; on
        // failure the timeout is Alert.FOREVER. onDone runs either way.
        if (current instanceof Alert) {
            final Alert alert = (Alert) current;
            alert.setIndicator(null);
            if (valid) {
                alert.setType(AlertType.CONFIRMATION);
                alert.setString(StringTable.strings[204]);
                alert.setTimeout(2000);
            } else {
                alert.setString(StringTable.strings[205]);
                alert.setType(AlertType.ERROR);
                alert.setTimeout(Alert.FOREVER);
            }
        }

        // Notify the controller that checking is done
        PlaylistController.onDone(this.host);
    }
}
