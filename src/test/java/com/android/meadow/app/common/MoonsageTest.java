package com.android.meadow.app.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/** The month-age classes a dispatch names, which the hand-over screens check each cow against. */
public class MoonsageTest {
    @Test
    public void eachDispatchClassNamesItsRangeAndOtherValuesNone() {
        assertEquals("0-2", Moonsage.findKey(2));
        assertEquals("2-8", Moonsage.findKey(8));
        assertEquals("8-14", Moonsage.findKey(14));
        assertEquals("14-18", Moonsage.findKey(18));
        assertNull(Moonsage.findKey(0));
        assertNull(Moonsage.findKey(5));
    }
}
