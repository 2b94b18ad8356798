/*
 * Downloads a recommendation list over HTTP, saves it as Recomm.dat under the app's data
 * directory, and parses that file into a tree of RecommItem groups. The static status field
 * coordinates callers: downloadRecomm sets it to 1 while working and to 2 or -1 at the end. A
 * second caller that finds status 1 waits instead of starting another download. recommData holds
 * the last parsed tree; a completed save sets it to null, and callers store the result of
 * loadRecomm back into it.
 */
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.io.file.FileConnection;

import org.xmlpull.v1.XmlPullParser;

public final class RecommDownloader extends Thread {
    // Download status: 0=idle, 1=in progress, 2=completed, -1=error
    public static int status = 0;
    public static RecommItem recommData = null;
    
    private int savedHostIndex;

    public RecommDownloader() {
        this.savedHostIndex = 0;
    }

    /**
     * Downloads the recommendation list when the application version is below "4000".
     */
    public final void run() {
        // Version strings compare character by character, so the download runs for "3900" but not
        // for "4000".
        if ("4000".compareTo(TTPod.version) > 0) {
            this.downloadRecomm(false);
        }
    }

    /**
     * Downloads the recommendation list from the server.
     */
    public final void downloadRecomm(boolean silent) {
        if (status == 1) {
            // Already downloading — spin-wait with a timeout.
            int timeoutMs = 5000;
            // The wait polls every 200 ms for at most 5000 ms, about 25 polls, then returns
            // without downloading whether or not the other download finished.
            for (;;) {
                if (status != 1) {
                    break;
                }
                try {
                    Thread.sleep(200L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                timeoutMs -= 200;
                if (timeoutMs <= 0) {
                    break;
                }
            }
            return;
        }
        status = 1;

        System.out.println("Start download recomm");
        // openConnection may change Config.hostIndex; the saved value is put back only after a
        // silent download completes.
        this.savedHostIndex = Config.hostIndex;

        // The host name comes from ByteUtils.decode applied to this int table.
        String host = ByteUtils.decode(new int[]{
                -104, -105, -49, -120, -121, -118, -118, -108,
                -55, -109, -122, -121, -71, -70, -63, -65, -66
        });
        
        StringBuffer buf = new StringBuffer();
        buf.append("gg/client/client_gg.php?&ggv=");
        // A version is added to the query only for a non-silent request with a known version, and
        // it is encoded by ByteUtils first.
        if (!silent && Config.tjVersion != null) {
            buf.append(ByteUtils.encode(Config.tjVersion));
        }
        buf.append(TTPod.versionSuffix());
        
        HttpConnection conn = null;
        InputStream input = null;

        // The loading indicator is switched off after both try blocks, whose failures are caught,
        // so a failed download still clears it.
        AppManager.getInstance().setLoading(true, true);

        try {
            // Open connection with retry
            conn = HttpConnector.openConnection(buf.toString(), host, "GET");

            // Extract version from the resolved file path for next session
            conn.getResponseCode();
            String filePath = conn.getFile();
            if (filePath != null) {
                // The version is the text between the last '_' and the last '.', so
                // "/gg/list_123.xml" gives "123". With no '_' the start is 0, and when a '.' comes
                // before the '_', as in "a.b_c", the start resets to 0 and the result is "a".
                int startIdx = filePath.lastIndexOf('_') + 1;
                int endIdx = filePath.lastIndexOf('.');
                if (endIdx < 0) endIdx = filePath.length();
                if (startIdx < 0 || startIdx > endIdx) startIdx = 0;
                Config.tjVersion = filePath.substring(startIdx, endIdx);
            }

            // Download the recommendation file
            try {
                input = conn.openInputStream();
                StreamReader reader = new StreamReader(input, 1, false);
                byte[] buffer = new byte[16384];
                // Only the first read decides whether to save: 40 bytes or fewer leave the old
                // file untouched, yet status still becomes 2.
                int totalRead = reader.read(buffer);

                String savePath = Config.appDir + "data/" + "Recomm.dat";
                System.out.println(savePath);
                if (totalRead > 40) {
                    FileConnection fc = (FileConnection) Connector.open(savePath);
                    // Deleting and recreating the file ensures no bytes from a longer old file
                    // remain after the new data.
                    if (fc.exists()) {
                        fc.delete();
                    }
                    fc.create();
                    OutputStream out = fc.openOutputStream();
                        
                    try {
                        // The first buffer is written before any further read, and copying stops
                        // when read returns zero or less.
                        do {
                            out.write(buffer, 0, totalRead);
                        } while ((totalRead = reader.read(buffer)) > 0);
                    } finally {
                        out.close();
                        fc.close();
                    }

                    String msg = StringTable.strings[289];
                    int setting = Config.settings[19];
                    // The extra text is added only when setting 19 has bits set above its low 8.
                    if (setting != 0 && setting >> 8 != 0) {
                        msg = msg + "," + StringTable.strings[290] + Formatter.format(setting, true);
                    }
                    AppManager.getInstance().showMessage(msg);
                    // Force reload of recommendation data
                    recommData = null;
                }

                status = 2;
                if (silent) {
                    Config.hostIndex = this.savedHostIndex;
                }
            } catch (Exception e) {
                status = -1;
            } finally {
                // Close input stream
                input.close();
            }
        } catch (Exception e) {
            status = -1;
            System.out.println("WEIRE:" + e.getMessage());
        } finally {
            try { conn.close(); } catch (Exception e) {
                System.out.println("Recomm HttpConnection Close Error:" + e.getMessage());
            }
        }
        AppManager.getInstance().setLoading(false, true);
    }

    /**
     * Loads recommendation data from the local cache file.
     */
    public static RecommItem loadRecomm() {
        try {
            // Check free memory — need at least 100KB
            System.gc();
            // After a collection, fewer than 100 × 1024 = 102400 free bytes returns null without
            // reading the file.
            if (Runtime.getRuntime().freeMemory() < 100 * 1024L) {
                return null;
            }

            String filePath = Config.appDir + "data/" + "Recomm.dat";
            Logger.log(filePath, false);

            // Try reading from InputStream first
            InputStream input = Connector.openInputStream(filePath);
            int available = input.available();
            
            FileConnection fc = null;
            
            // If the stream reports no available bytes, the size comes from the FileConnection
            // instead, and the buffer is sized exactly to it.
            if (available <= 0) {
                input.close();
                fc = (FileConnection) Connector.open(filePath);
                available = (int) fc.fileSize();
                input = fc.openInputStream();
            }
            byte[] data = new byte[available];
            try {
                new StreamReader(input, 1, false).read(data);
            } finally {
                input.close();
                if (fc != null) {
                    fc.close();
                }
            }

            // Validate header
            if (!ByteUtils.isValid(data)) {
                return null;
            }

            // Parse XML
            ByteArrayInputStream bais = new ByteArrayInputStream(data);
            ParserInput pin = new ParserInput(bais, 3);

            RecommItem root = new RecommItem();
            RecommItem currentGroup = null;
            Vector allGroups = new Vector();
            Vector currentList = null;

            try {
                XmlParser parser = new XmlParser();
                parser.setInput(pin);
                parser.readHeader();
                parser.require(XmlPullParser.START_TAG, null, "ttpod_tj_list");

                // The walk ends with the document. Attributes are read on start tags, and the end
                // tag of ttpod_type closes a group.
                for (int eventType = parser.getEventType();
                        eventType != XmlPullParser.END_DOCUMENT;
                        eventType = parser.next()) {
                    if (eventType == XmlPullParser.START_TAG) {
                        String tag = parser.getName();
                        if ("ttpod_tjversion".equals(tag)) {
                            root.value = parser.getAttributeValue(null, "value");
                            // The version attribute is also copied into Config.tjVersion when it
                            // differs.
                            if (Config.tjVersion == null || !Config.tjVersion.equals(root.value)) {
                                Config.tjVersion = root.value;
                            }
                        } else if ("ttpod_type".equals(tag)) {
                            currentGroup = new RecommItem();
                            currentGroup.value = parser.getAttributeValue(null, "value");
                            currentList = new Vector();
                        } else if ("ttpod_tj".equals(tag)) {
                            // Items outside any ttpod_type group are ignored, and the "send"
                            // attribute is read but not kept.
                            if (currentList != null) {
                                RecommItem item = new RecommItem();
                                item.name = parser.getAttributeValue(null, "name");
                                item.value = parser.getAttributeValue(null, "intro");
                                parser.getAttributeValue(null, "send");
                                item.url = parser.getAttributeValue(null, "url");
                                currentList.addElement(item);
                            }
                        }
                    } else if (eventType == XmlPullParser.END_TAG && "ttpod_type".equals(parser.getName())) {
                        // A group enters the result only at its end tag, so a group still open
                        // when parsing stops is dropped.
                        if (currentGroup != null && currentList != null) {
                            currentGroup.items = new RecommItem[currentList.size()];
                            currentList.copyInto(currentGroup.items);
                            allGroups.addElement(currentGroup);
                        }
                    }
                }
            } catch (XmlException e) {
                // A parse error keeps the groups completed so far, and the partial tree is still
                // returned.
                System.out.println(e.getMessage());
            }

            pin.close();
            root.items = new RecommItem[allGroups.size()];
            allGroups.copyInto(root.items);
            return root;
        } catch (Throwable e) {
            Logger.log("RECOMM>" + e.getMessage(), false);
            return null;
        }
    }
}
