/**
 * Time text.
 */
public final class Formatter {

    private Formatter() {
    }

    /**
     * "m:ss", or "h:mm:ss" withHours.
     */
    public static String format(final int seconds, final boolean withHours) {
        final StringBuffer out = new StringBuffer();
        int minutes = seconds / 60;
        if (withHours) {
            // For 3725 seconds, minutes is 62, which gives "1" and ":0" because 2 is below 10.
            // Minutes then becomes 2 and the tail appends "2:05", giving "1:02:05". Without hours
            // the result is "62:05".
            out.append(minutes / 60).append(minutes % 60 < 10 ? ":0" : ":");
            minutes %= 60;
        }
        out.append(minutes).append(seconds % 60 < 10 ? ":0" : ":");
        return out.append(seconds % 60).toString();
    }
}
