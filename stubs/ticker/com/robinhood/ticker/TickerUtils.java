package com.robinhood.ticker;

/**
 * Stand-in for the ticker library's TickerUtils (see TickerView): the digits a ticker rolls through.
 */
public class TickerUtils {

    public static String provideNumberList() {
        return "0123456789";
    }
}
