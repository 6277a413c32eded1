/*
 * Holds one static string helper that strips needless decimal zeros from numbers for display.
 */
package com.belvinor.handylah.helper;

public class Utils {

    /**
     * Drops a decimal part's trailing zeros, and the point when nothing is left after it:
     * "12.0" gives "12", "12.50" gives "12.5", and "12" stays as it is.
     */
    public static String removeTrailingZero(String number) {
        if (number == null || !number.contains(".")) {
            return number;
        }
        // Runs only when a point is present, so "100" keeps its zeros, while "100.00" becomes
        // "100." and then "100".
        return number.replaceAll("0+$", "").replaceAll("\\.$", "");
    }
}
