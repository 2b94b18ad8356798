/*
 * Covers downloading a recommended entry, listing the local music folder and queueing files for
 * the player. The tests write and delete real files in the emulator's MUSIC folder. download waits
 * for the alert string the controller shows: 204 for the entry that downloads and 205 for the one
 * that fails.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import javax.microedition.lcdui.List;

import org.junit.Test;

/**
 * Downloading an entry, the local music folder and the player queue.
 */
public class PlayerTest extends AppTest {

    private static void download(int row, int label) throws Exception {
        recommend();
        controller.setIndex(row);
        command(302);
        // The alert text is the only sign the download has ended, so the test waits for its exact
        // string.
        await(() -> alertText().equals(StringTable.strings[label]));
    }

    @Test
    public void downloadChecksTheFileAndMarksTheEntryReady() throws Exception {
        download(3, 204);
        assertTrue(controller.getTrack(3).isReady());
        // Row 3 of the view is checked against entry 2 of the controller's cache, whose first path
        // is the saved file in the music folder.
        assertEquals("file:///c/player/music/evening.wma", PlaylistController.getCache(controller).get(2).paths[0]);
        command(304);
        await(() -> current() instanceof List);
        // After command 304, the downloaded file is the last row of the list that opens.
        assertEquals("evening.wma", ((List) current()).getString(((List) current()).size() - 1));
    }

    @Test
    public void aFailedDownloadShowsTheError() throws Exception {
        download(6, 205);
    }

    @Test
    public void aWmaWithoutTheAsfHeaderFails() throws Exception {
        // 64 zero bytes make a .wma file without the ASF header, which the checker must reject.
        Files.write(new File(MUSIC, "fake.wma").toPath(), new byte[64]);
        assertFalse(FileChecker.checkWmaFile("file:///c/player/music/fake.wma"));
    }

    private static void local(String... names) throws Exception {
        // The folder is emptied first, so the row and queue counts below see only the files named
        // by the test.
        for (File file : MUSIC.listFiles()) {
            file.delete();
        }
        for (String name : names) {
            Files.write(new File(MUSIC, name).toPath(), new byte[8]);
        }
        command(303);
    }

    @Test
    public void addAllQueuesEverySupportedFile() throws Exception {
        local("a.mp3", "b.mp3", "c.txt", "d.mid");
        // Four files give 5 rows, so the list holds one row besides the files.
        assertEquals(5, controller.size());
        int queued = AppManager.getInstance().queue.size();
        command(305);
        await(() -> current() instanceof List);
        // Three of the four files are queued (a.mp3, b.mp3, d.mid). The list then keeps 2 rows,
        // with c.txt at row 1, and the player is playing.
        assertEquals(queued + 3, AppManager.getInstance().queue.size());
        assertEquals(2, controller.size());
        assertEquals("c.txt", controller.getTrack(1).getName());
        assertTrue(AppManager.getInstance().getPlayerControl().playing);
    }

    @Test
    public void anUnsupportedFileGivesTheFormatDialog() throws Exception {
        local("c.txt");
        controller.setIndex(1);
        command(304);
        await(() -> alertText().startsWith(StringTable.strings[195]));
        // The unsupported file stays in the list, so the size is still 2 after the format dialog.
        assertEquals(2, controller.size());
    }
}
