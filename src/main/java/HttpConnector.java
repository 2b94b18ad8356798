/*
 * Opens an HTTP connection to a host, either directly or through the gateway in Config, chosen by
 * a host index. openConnection first sends a HEAD request to probe the route and follow one
 * redirect. It then opens the real request with the caller's method through openWithHost. A route
 * that worked is stored in Config.hostIndex when that index was zero or negative, and a static
 * flag limits the WML re-request to once per run.
 */
import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

public final class HttpConnector {
    
    private static boolean wmlCheckPending = true;

    private HttpConnector() {
    }

    public static HttpConnection openConnection(String path, String host, String method) throws IOException {
        int currentIndex = Config.hostIndex;
        HttpConnection conn = null;
        String contentType = null;
        boolean probed = false;
        
        // Try current host index first
        if (currentIndex <= 0) {
            // Only a zero or negative index is probed with a fallback: on failure, 0 and -1 switch
            // to -2 (gateway) and -2 switches to -1 (direct). A positive index skips this, and any
            // failure in the HEAD below reaches the caller.
            try {
                conn = openWithHost(path, host, currentIndex, "HEAD");
                contentType = conn.getHeaderField("Content-Type");
                probed = true;
            } catch (Exception e) {
                if (conn != null) {
                    conn.close();
                }
                // Switch between direct and proxy mode
                currentIndex = (currentIndex == -2) ? -1 : -2;
            }
        }
        
        if (!probed) {
            // After a failed probe this retries on the switched route; an exception here reaches
            // the caller.
            conn = openWithHost(path, host, currentIndex, "HEAD");
            contentType = conn.getHeaderField("Content-Type");
        }

        // Check for WAP browser redirect
        if (wmlCheckPending && contentType != null && contentType.indexOf("text/vnd.wap.wml") != -1) {
            wmlCheckPending = false;
            conn.close();
            // Reading the content type again makes the repeated HEAD request actually run; its
            // value is not used.
            conn = openWithHost(path, host, currentIndex, "HEAD");
            conn.getHeaderField("Content-Type");
        }

        // Check for redirect
        int responseCode;
        try {
            responseCode = conn.getResponseCode();
        } catch (IOException e) {
            conn.close();
            throw e;
        }
        HttpConnection finalConn = null;
        
        if (responseCode == HttpConnection.HTTP_TEMP_REDIRECT || responseCode == HttpConnection.HTTP_MOVED_TEMP || responseCode == HttpConnection.HTTP_MOVED_PERM) {
            String location = conn.getHeaderField("Location");
            conn.close();
            
            if (location != null) {
                String redirectPath;
                if (location.toLowerCase().startsWith("http://")) {
                    // An absolute Location names the host to ask next, and its path may be empty.
                    redirectPath = location.substring(7);
                    int slashIdx = redirectPath.indexOf('/');
                    if (slashIdx < 0) {
                        redirectPath = redirectPath + "/";
                        slashIdx = redirectPath.length() - 1;
                    }
                    host = redirectPath.substring(0, slashIdx);
                    redirectPath = redirectPath.substring(slashIdx + 1);
                } else {
                    int lastSlash = path.lastIndexOf('/');
                    if (lastSlash >= 0) {
                        path = path.substring(0, lastSlash + 1);
                    }
                    // A relative Location replaces the last segment of the original path:
                    // "dir/page.php" with "next.php" becomes "dir/next.php".
                    redirectPath = path + location;
                }
                // Only one redirect is followed, and its target gets the caller's method directly,
                // without another HEAD.
                finalConn = openWithHost(redirectPath, host, currentIndex, method);
                
                // Update host index if it was auto-detected
                if (Config.hostIndex <= 0 && Config.hostIndex != currentIndex) {
                    Config.hostIndex = currentIndex;
                }
                return finalConn;
            }
        }

        // Normal flow: close HEAD connection and open the request with the given method
        conn.close();
        finalConn = openWithHost(path, host, currentIndex, method);
        
        if (Config.hostIndex <= 0 && Config.hostIndex != currentIndex) {
            Config.hostIndex = currentIndex;
        }
        return finalConn;
    }

    private static HttpConnection openWithHost(String path, String host, int hostIndex, String method) throws IOException {
        HttpConnection conn = null;
        String fullPath;
        
        int absIndex = Math.abs(hostIndex);
        // Index 0 or ±1 goes direct. ±2 sends to the gateway in Config and carries the target
        // host in X-Online-Host. Any other index returns null.
        if (absIndex <= 1) {
            fullPath = "http://" + host + "/" + path;
            conn = (HttpConnection) Connector.open(fullPath, Connector.READ, true);
            conn.setRequestMethod(method);
        } else if (absIndex == 2) {
            fullPath = "http://" + Config.gateway + "/" + path;
            conn = (HttpConnection) Connector.open(fullPath, Connector.READ, true);
            conn.setRequestMethod(method);
            conn.setRequestProperty("X-Online-Host", host);
            conn.setRequestProperty("Accept", "*/*");
        }
        
        return conn;
    }
}
