/*
 * Checks that Json adders chain, that each typed getter returns what was stored, that a missing
 * key gives 0, "" or false, and that a row survives toString and reparsing.
 */
package com.zensavan.fsk.met;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The list rows of every alert and screen are Json: adders chain, and a missing key reads as its
 * default instead of throwing.
 */
@RunWith(RobolectricTestRunner.class)
public class JsonTest {

    @Test
    public void addersChainAndMissingKeysReadAsDefaults() throws Exception {
        Json row = new Json().addInt("type", 2).addStr("title", "拼音").addBool("check", true).addLong("end", 1700000000000L);
        assertEquals(2, row.takeInt("type"));
        assertEquals("拼音", row.takStr("title"));
        assertTrue(row.takeBool("check"));
        assertEquals(1700000000000L, row.takeLong("end"));

        assertTrue(row.check("type"));
        assertFalse(row.check("size"));
        assertEquals(0, row.takeInt("size"));
        assertEquals("", row.takStr("size"));
        assertFalse(row.takeBool("size"));

        // Reparsing the text form keeps the Chinese title intact.
        Json read = new Json(row.toString());
        assertEquals("拼音", read.takStr("title"));
        // Adding NaN returns null instead of the row, so such a value cannot sit mid-chain.
        assertNull(new Json().addDouble("ratio", Double.NaN));
    }
}
