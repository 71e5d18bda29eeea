package com.qualaro.t9.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NumberUtilsTest {
    /** An amount typed with a comma instead of a dot is not a number and counts as 0. */
    @Test
    public void amountWithCommaParsesAsZero() {
        assertEquals(0.0, NumberUtils.parseDoubleOrZero("1,5"), 0.0);
    }
}
