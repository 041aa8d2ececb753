/*
 * Tests the IPv4 helpers: validIP accepts only four dotted octets from 0 to 255, and strToLong and
 * longToStr convert between dotted text and a long in both directions, with malformed or blank
 * input raising IllegalArgumentException.
 */
package com.dornemex.weibo.web.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class IPUtilsTest
{
    @Test
    public void validIPTellsDottedQuads()
    {
        assertTrue(IPUtils.validIP("192.168.0.1"));
        assertFalse(IPUtils.validIP("1.2.3"));
        assertFalse(IPUtils.validIP("192.168.0.256"));
    }

    @Test(expected = IllegalArgumentException.class)
    public void validIPRejectsBlank()
    {
        // Blank input throws instead of returning false.
        IPUtils.validIP("  ");
    }

    @Test
    public void strToLongAndBack()
    {
        assertEquals(167772161L, IPUtils.strToLong("10.0.0.1"));
        assertEquals("10.0.0.1", IPUtils.longToStr(167772161L));
        // 4294967295 is 2^32 − 1, beyond int range, so this checks that four octets of 255 come
        // back intact as a long.
        assertEquals(4294967295L, IPUtils.strToLong("255.255.255.255"));
        assertEquals("255.255.255.255", IPUtils.longToStr(4294967295L));
    }

    @Test(expected = IllegalArgumentException.class)
    public void strToLongRejectsMalformed()
    {
        IPUtils.strToLong("10.0.a.1");
    }

    @Test(expected = IllegalArgumentException.class)
    public void strToLongRejectsOctetAbove255()
    {
        IPUtils.strToLong("300.0.0.1");
    }

    @Test(expected = IllegalArgumentException.class)
    public void strToLongRejectsBlank()
    {
        IPUtils.strToLong("");
    }
}
