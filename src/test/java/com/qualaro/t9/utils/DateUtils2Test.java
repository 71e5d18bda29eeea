package com.qualaro.t9.utils;

import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DateUtils2Test {
    /** A date without a time, as VehiclesToTransportActivity passes tomorrow's date, does not fit the date-time form. */
    @Test
    public void dateWithoutTimeIsNotWithinRange() {
        assertFalse(DateUtils2.isWithinDateRange("2025-06-02", "2025-06-03 10:00:00"));
    }
}
