/*
 * Checks a downloaded file in two ways. checkWmaFile reads the first 16 bytes through StreamReader
 * and compares them with the ASF GUID, and checkFile asks the file connection for existence and a
 * nonzero size. Both return false on any exception instead of throwing.
 */
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;

/**
 * Checks a downloaded file.
 */
public final class FileChecker {

    // The ASF header GUID that a WMA file starts with.
    private static final int[] ASF = {0x30, 0x26, 0xB2, 0x75, 0x8E, 0x66, 0xCF, 0x11, 0xA6, 0xD9, 0x00, 0xAA, 0x00, 0x62, 0xCE, 0x6C};

    private FileChecker() {
    }

    public static boolean checkWmaFile(final String path) {
        try {
            final InputStream in = Connector.openInputStream(path);
            final byte[] head = new byte[ASF.length];
            final int n = new StreamReader(in, 1, false).read(head);
            in.close();
            for (int i = 0; i < ASF.length; i++) {
                // The mask turns the signed byte into 0..255 to match the table, so byte -78
                // becomes 0xB2.
                if ((head[i] & 0xFF) != ASF[i]) {
                    return false;
                }
            }
            // A file shorter than 16 bytes leaves zeros in head, and then n falls short, or is -1
            // when empty, so the count check rejects it.
            return n == ASF.length;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * True when the file exists and is not empty.
     */
    public static boolean checkFile(final String path) {
        try {
            final FileConnection fc = (FileConnection) Connector.open(path);
            final boolean ok = fc.exists() && fc.fileSize() > 0;
            fc.close();
            return ok;
        } catch (Exception e) {
            return false;
        }
    }
}
