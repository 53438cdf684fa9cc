/*
 * Checks that CIDRIP turns a netmask into a prefix length and that normalise clears host bits,
 * returning true only when it changed the address.
 */
package de.blinkt.openvpn.core

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class CIDRIPTest {
    @Test
    fun netmaskGivesThePrefixAndNormaliseClearsTheHostBits() {
        assertEquals(24, CIDRIP("10.0.0.0", "255.255.255.0").len)
        assertEquals(0, CIDRIP("0.0.0.0", "0.0.0.0").len)
        assertEquals(32, CIDRIP("10.0.0.0", "255.0.255.0").len)

        val route = CIDRIP("192.168.1.7", "255.255.255.0")
        // 192·2^24 + 168·2^16 + 1·2^8 + 7 = 3232235783.
        assertEquals(3232235783L, route.int)
        assertTrue(route.normalise())
        assertEquals("192.168.1.0/24", route.toString())
        assertFalse(route.normalise())

        val wide = CIDRIP("203.0.113.77", 20)
        assertTrue(wide.normalise())
        assertEquals("203.0.112.0/20", wide.toString())
    }
}
