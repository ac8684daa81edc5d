package com.galtatix.wabi.phone_number.util;

import java.util.Date;

public class DateUtils {

    public DateUtils() {
    }

    /**
     * Calculates the number of days from oldDate to newDate
     * 
     * @param oldDate the start date
     * @param newDate the end date
     * 
     * @return the number of days between oldDate to newDate, rounded. Positive if newDate happened after oldDate.
     *         Negative if newDate happened before oldDate
     */
    public static int daysBetween(Date oldDate, Date newDate) {
        // A double keeps the division below from truncating to whole days.
        double time = newDate.getTime() - oldDate.getTime();
        double daysBetween = time / (1000 * 60 * 60 * 24);
        // Rounds half up, so 36 hours gives 2 days and -36 hours gives -1.
        return (int) Math.round(daysBetween);
    }
}
