/*
 * Checks start-up and the recommendation list end to end: the first download into CACHE, listing
 * groups and entries, updating from the shared server or from a dead port, and what the
 * cached-list parser keeps from a damaged file. HttpConnector's HEAD probe, redirect handling and
 * use of Config.hostIndex are checked against a separate JDK HttpServer per test, which logs each
 * request method and path in requests. restore points the gateway back at the shared server and
 * resets hostIndex after every test, so later tests start from the same state.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Vector;

import javax.microedition.io.HttpConnection;

import org.junit.After;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

/**
 * Start, and the recommendation list: download, open, update, and the rules they rest on.
 */
public class RecommTest extends AppTest {

    /**
     * Entries read "METHOD /path", so Vector.toString gives strings such as "[HEAD /a/a.php, GET
     * /a/b.txt]" for direct comparison.
     */
    private final Vector requests = new Vector();
    private HttpServer server;

    @After
    public void restore() {
        Config.gateway = "127.0.0.1:18080";
        // -2 is the value the routing test expects hostIndex to hold after a successful open, so
        // it is reset to that.
        Config.hostIndex = -2;
        if (this.server != null) {
            this.server.stop(0);
        }
    }

    @Test
    public void startShowsTheMainScreenAndDownloadsTheList() throws Exception {
        await(() -> current() == screen);
        assertEquals(8, controller.commands.length);
        assertEquals("Recommend", controller.commands[0].getLabel());
        CACHE.delete();
        // run is called on the test thread so the asserts see its result at once. Deleting CACHE
        // first makes the byte comparison prove the file was written again.
        new RecommDownloader().run();
        // "1203" is the number in list_1203.xml, the newest list the server redirects to.
        assertEquals("1203", Config.tjVersion);
        assertArrayEquals(Files.readAllBytes(SAMPLE.toPath()), Files.readAllBytes(CACHE.toPath()));
    }

    @Test
    public void recommendListsGroupsAndEntries() throws Exception {
        recommend();
        assertEquals("Pop", controller.getTrack(1).getName());
        assertEquals("Morning", controller.getTrack(2).getName());
        assertEquals("http://localhost/music/sonata.mp3", controller.getTrack(5).url);
    }

    @Test
    public void updateDownloadsAndLists() throws Exception {
        // Command 303 first switches to the local folder list, so reaching 7 rows afterwards shows
        // the update filled the list again.
        command(303);
        CACHE.delete();
        command(301);
        await(() -> controller.size() == 7 && CACHE.exists());
        assertEquals("Classic", controller.getTrack(4).getName());
    }

    @Test
    public void updateWithTheServerDownShowsTheFailureDialog() throws Exception {
        CACHE.delete();
        // Nothing listens on loopback port 1, so the connection is refused and the failure dialog
        // starting with string 258 appears.
        Config.gateway = "127.0.0.1:1";
        command(301);
        await(() -> alertText().startsWith(StringTable.strings[258]));
    }

    // A server that answers HEAD with the given status, Location and Content-Type, and GET with body.
    private void serve(int status, String location, String type, String body) throws Exception {
        // Port 0 lets the system pick a free port; the gateway is then pointed at whatever port
        // was bound.
        this.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        this.server.createContext("/", exchange -> {
            this.requests.addElement(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath());
            boolean head = "HEAD".equals(exchange.getRequestMethod());
            if (type != null) {
                exchange.getResponseHeaders().set("Content-Type", type);
            }
            if (location != null && head) {
                exchange.getResponseHeaders().set("Location", location);
            }
            // HEAD gets the given status and no body (-1); GET always gets 200 with the full body.
            exchange.sendResponseHeaders(head ? status : 200, head ? -1 : body.length());
            exchange.getResponseBody().write(head ? new byte[0] : body.getBytes());
            exchange.close();
        });
        this.server.start();
        Config.gateway = "127.0.0.1:" + this.server.getAddress().getPort();
    }

    @Test
    public void httpConnectorRoutesAndRedirects() throws Exception {
        serve(302, "b.txt", null, "x");
        Config.hostIndex = 0;
        // The host argument names a dead port, but the requests still reach the gateway server.
        // The log shows a HEAD probe, then a GET of the relative Location resolved against /a/,
        // and hostIndex ends at -2.
        HttpConnector.openConnection("a/a.php?q=1", "127.0.0.1:1", "GET").getResponseCode();
        assertEquals(-2, Config.hostIndex);
        assertEquals("[HEAD /a/a.php, GET /a/b.txt]", this.requests.toString());
        this.server.stop(0);
        serve(301, "http://other/c/d.txt", null, "x");
        this.requests.removeAllElements();
        HttpConnection conn = HttpConnector.openConnection("a/a.php", "h", "GET");
        // An absolute Location puts its path in the request file and its host in the X-Online-Host
        // header.
        assertEquals("/c/d.txt", conn.getFile());
        assertEquals("other", conn.getRequestProperty("X-Online-Host"));
        conn.close();
        this.server.stop(0);
        serve(302, "http://other", null, "x");
        // A Location with no path gives "/" as the file.
        assertEquals("/", HttpConnector.openConnection("a/a.php", "h", "GET").getFile());
        Config.hostIndex = 1;
        try {
            // With hostIndex 1 and a dead host, openConnection must throw IOException and leave
            // hostIndex at 1. assertTrue(false) fails the test if nothing is thrown.
            HttpConnector.openConnection("a.php", "127.0.0.1:1", "GET");
            assertTrue(false);
        } catch (java.io.IOException e) {
            assertEquals(1, Config.hostIndex);
        }
    }

    @Test
    public void httpConnectorProbesAgainAfterAWmlReply() throws Exception {
        serve(200, null, "text/vnd.wap.wml", "x");
        HttpConnector.openConnection("w.php", "h", "GET").getResponseCode();
        // A WML content type on the first HEAD reply leads to a second HEAD probe before the GET,
        // as the log shows.
        assertEquals("[HEAD /w.php, HEAD /w.php, GET /w.php]", this.requests.toString());
    }

    @Test
    public void aShortReplyKeepsTheCache() throws Exception {
        Files.copy(SAMPLE.toPath(), CACHE.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        // The reply is well-formed XML but far shorter than a list. The download still ends with
        // status 2, and the cached sample keeps its bytes.
        serve(200, null, null, "<?xml version=\"1.0\"?><a/>");
        new RecommDownloader().downloadRecomm(true);
        assertEquals(2, RecommDownloader.status);
        assertArrayEquals(Files.readAllBytes(SAMPLE.toPath()), Files.readAllBytes(CACHE.toPath()));
    }

    @Test
    public void loadRecommRules() throws Exception {
        // The list has an entry outside any type, a complete type A, and a type B closed by a
        // mismatched tag. Only A and its entry are kept, so both the stray entry and the broken
        // group are dropped.
        writeCache("<?xml version=\"1.0\"?><ttpod_tj_list><ttpod_tj name=\"lost\" url=\"u\"/>"
                + "<ttpod_type value=\"A\"><ttpod_tj name=\"a\" url=\"u\"/></ttpod_type>"
                + "<ttpod_type value=\"B\"><ttpod_tj name=\"b\" url=\"u\"/></oops></ttpod_tj_list>");
        RecommItem root = RecommDownloader.loadRecomm();
        assertEquals(1, root.items.length);
        assertEquals("A", root.items[0].value);
        assertEquals("a", root.items[0].items[0].name);
        writeCache("<ttpod_tj_list/>");
        // A list with no groups loads as null, and applyRecomm returns false when given null.
        assertNull(RecommDownloader.loadRecomm());
        assertFalse(PlaylistController.applyRecomm(controller, null));
    }
}
