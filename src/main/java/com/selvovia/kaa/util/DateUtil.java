/*
 * Date helpers. min returns the earlier of two dates, and the first one when they are equal.
 */
package com.selvovia.kaa.util;

import org.threeten.bp.LocalDate;

public class DateUtil {

    /**
     * For example "Wednesday, March 5".
     */
    public static final String FRIENDLY_FORMAT_MID = "EEEE, MMMM d";

    public static LocalDate min(LocalDate a, LocalDate b) {
        return a.isAfter(b) ? b : a;
    }
}
