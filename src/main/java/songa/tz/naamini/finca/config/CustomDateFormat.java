/*
 * Gives the current local date and time as a fixed-width string with ASCII digits.
 */
package songa.tz.naamini.finca.config;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CustomDateFormat {

    /** The current date and time, e.g. "2019-03-21 14:05:09". */
    public static String getFormattedDateAndTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }
}
