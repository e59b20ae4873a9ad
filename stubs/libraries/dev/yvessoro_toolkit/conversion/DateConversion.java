// Stand-in for the yvessoro_toolkit library (not served by any registry): only the members the app
// calls, written from its callers.
package dev.yvessoro_toolkit.conversion;

import java.util.Date;

public class DateConversion {

    public static Date GetDateNow_Date() {
        return new Date();
    }
}
