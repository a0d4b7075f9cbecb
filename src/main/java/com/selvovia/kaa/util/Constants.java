package com.selvovia.kaa.util;

public class Constants {

    /**
     * Monday first, like the week strip.
     */
    public static char[] weekdayInitials() {
        return new char[]{'M', 'T', 'W', 'T', 'F', 'S', 'S'};
    }
}
