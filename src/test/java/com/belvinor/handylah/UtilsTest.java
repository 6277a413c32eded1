/*
 * Checks that removeTrailingZero drops a zero fraction whole ("12.0" to "12") and trailing zeros
 * after other digits ("12.50" to "12.5"), and leaves whole numbers, including "100", unchanged.
 */
package com.belvinor.handylah;

import static org.junit.Assert.assertEquals;

import com.belvinor.handylah.helper.Utils;

import org.junit.Test;

public class UtilsTest {

    @Test
    public void removeTrailingZeroKeepsOnlyTheSignificantDecimals() {
        assertEquals("12", Utils.removeTrailingZero("12.0"));
        assertEquals("12.5", Utils.removeTrailingZero("12.50"));
        assertEquals("12", Utils.removeTrailingZero("12"));
        assertEquals("100", Utils.removeTrailingZero("100"));
    }
}
