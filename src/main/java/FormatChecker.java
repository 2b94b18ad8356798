/**
 * The file types the player takes, by extension.
 */
public final class FormatChecker {

    private static final String[] TYPES = {".mp3", ".wma", ".wav", ".amr", ".mid", ".aac"};

    public static boolean isSupported(final String path) {
        // Lowercasing makes the match case-blind, so "Song.MP3" passes, and only the ending
        // counts, so "a.mp3.txt" fails.
        final String name = path.toLowerCase();
        for (int i = 0; i < TYPES.length; i++) {
            if (name.endsWith(TYPES[i])) {
                return true;
            }
        }
        return false;
    }
}
