/*
 * Fills a static text array from /strings.txt, decoded as UTF-8, at the index given by the number
 * before each line's first '='.
 */
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;

/**
 * User-visible text, read from the resource /strings.txt: one "index=text" a line.
 */
public final class StringTable {

    public static String[] strings = new String[320];

    private StringTable() {
    }

    static void load() throws IOException {
        final Reader in = new InputStreamReader(StringTable.class.getResourceAsStream("/strings.txt"), "UTF-8");
        final StringBuffer line = new StringBuffer();
        for (int c = in.read(); c != -1; c = in.read()) {
            // A line is stored only when its newline arrives. The text after the first '=' is kept
            // whole, so "308=Player" sets strings[308] to "Player".
            if (c == '\n') {
                final String text = line.toString();
                final int eq = text.indexOf('=');
                strings[Integer.parseInt(text.substring(0, eq))] = text.substring(eq + 1);
                line.setLength(0);
            } else {
                line.append((char) c);
            }
        }
        in.close();
    }
}
