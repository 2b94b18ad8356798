/**
 * Prints a log line; errors go to the error stream.
 */
public final class Logger {

    private Logger() {
    }

    public static void log(final String line, final boolean error) {
        (error ? System.err : System.out).println(line);
    }
}
