/*
 * Covers the layer beneath the screens. It checks BasePreferenceHelper's defaults, that server
 * lists and settings survive into new helper instances, and what clearAllData keeps. It also
 * checks Server's Gson mapping and Java serialization, and the flag look-up in Utils. Persistence
 * is proven by reading through a new BasePreferenceHelper on the same context after another
 * instance wrote.
 */
package com.valtavo.fastestvpnservice.helpers

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.google.gson.Gson
import com.valtavo.fastestvpnservice.R
import com.valtavo.fastestvpnservice.beans.Server
import com.valtavo.fastestvpnservice.beans.ServerData
import com.valtavo.fastestvpnservice.beans.filterList
import com.valtavo.fastestvpnservice.constants.smartConnect
import com.valtavo.fastestvpnservice.utils.Utils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream

@RunWith(RobolectricTestRunner::class)
class DataLayerTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * Builds a Server through Gson, so the JSON uses the serialized field names such as
     * server_name and is_favourited.
     */
    private fun server(json: String) = Gson().fromJson(json, Server::class.java)

    @Test
    fun preferencesKeepServersAndSettingsAndClearAllDataSignsOutButKeepsTheBaseUrl() {
        val prefs = BasePreferenceHelper(context)
        // These are the defaults on a fresh install: the first entries of filterList and
        // smartConnect, protocol index 0 titled Automatic, state 0, signed out and no product.
        assertEquals(filterList[0], prefs.filterList)
        assertEquals(smartConnect[0], prefs.smartList)
        assertEquals(0 to "Automatic", prefs.protocol.let { it.index to it.title })
        assertEquals(0, prefs.connectState)
        assertFalse(prefs.loggedInState)
        assertNull(prefs.product)

        val london = server("""{"id":3,"server_name":"London","enable":1,"is_favourited":true}""")
        val berlin = server("""{"id":2,"server_name":"Berlin","enable":0,"is_favourited":false}""")
        prefs.serverData = arrayListOf(ServerData("EU", arrayListOf(london, berlin)))
        prefs.saveSmartList(smartConnect[2])
        prefs.setLoggedInState(true)
        // A second helper on the same context reads the stored list back.
        val read = BasePreferenceHelper(context).serverData.single()
        assertEquals("EU", read.location)
        // enable keeps its integer and is_favourited maps to isFavourited, for the enabled and the
        // disabled server alike.
        assertEquals(listOf(Triple(3, 1, true), Triple(2, 0, false)), read.servers!!.map { Triple(it.id, it.enable, it.isFavourited) })
        assertEquals(smartConnect[2], BasePreferenceHelper(context).smartList)

        // The favourite mark changed and stored again is what is read next.
        read.servers!!.forEach { it.isFavourited = it.isFavourited != true }
        prefs.serverData = arrayListOf(read)
        assertEquals(listOf(false, true), BasePreferenceHelper(context).serverData.single().servers!!.map { it.isFavourited })

        // base_url is written straight to vpn_prefs, under the key the helper then reads as
        // baseUrl.
        context.getSharedPreferences("vpn_prefs", Context.MODE_PRIVATE).edit().putString("base_url", "http://localhost:9/").commit()
        // clearAllData resets sign-in, the servers and the smart list to their defaults, but
        // leaves base_url in place.
        prefs.clearAllData()
        val cleared = BasePreferenceHelper(context)
        assertFalse(cleared.loggedInState)
        assertTrue(cleared.serverData.isEmpty())
        assertEquals(smartConnect[0], cleared.smartList)
        assertEquals("http://localhost:9/", cleared.baseUrl)
    }

    @Test
    fun serverJsonFillsBothClassesKeepsAbsentBooleansNullAndSurvivesSerialization() {
        val frankfurt = server("""{"id":1,"name":"de-fra-wg","server_name":"Frankfurt","iso":"DE","ip":"203.0.113.11",
            "protocol":"WireGuard","enable":1,"is_favourited":true,"ping":38,"connection_count":412,"distance":6690.5}""")
        assertEquals(listOf<Any?>("Frankfurt", 1, 38, 412, 6690.5),
            listOf(frankfurt.server_name, frankfurt.enable, frankfurt.ping, frankfurt.connection_count, frankfurt.distance))
        assertEquals(listOf<Any?>(1, "de-fra-wg", "DE", "203.0.113.11", "WireGuard", true),
            listOf(frankfurt.id, frankfurt.name, frankfurt.iso, frankfurt.ip, frankfurt.protocol, frankfurt.isFavourited))

        // ip may be a JSON object. Gson then yields a Map, so the property must accept values
        // other than strings.
        val tokyo = server("""{"id":7,"server_name":"Tokyo","ip":{"v4":"203.0.113.21"}}""")
        assertEquals("203.0.113.21", (tokyo.ip as Map<*, *>)["v4"])
        // Booleans absent from the JSON stay null rather than false.
        assertNull(tokyo.isFavourited)
        assertNull(tokyo.isTrial)

        // Round trip through Java serialization: both servers must be Serializable, and the null
        // fields and the Map ip must come back intact.
        val bytes = ByteArrayOutputStream().also { out -> ObjectOutputStream(out).use { it.writeObject(arrayListOf(frankfurt, tokyo)) } }
        @Suppress("UNCHECKED_CAST")
        val copy = ObjectInputStream(ByteArrayInputStream(bytes.toByteArray())).use { it.readObject() } as List<Server>
        assertEquals(listOf(Triple("Frankfurt", true, 6690.5), Triple("Tokyo", null, null)),
            copy.map { Triple(it.server_name, it.isFavourited, it.distance) })
        assertEquals("203.0.113.21", (copy[1].ip as Map<*, *>)["v4"])
    }

    @Test
    fun flagsAreFoundByIsoAndUnknownIsoGivesZero() {
        // An unknown or null ISO returns resource id 0 instead of throwing.
        assertEquals(0, Utils.getDrawable(context, "XX"))
        assertEquals(0, Utils.getDrawableGray(context, "XX"))
        assertEquals(0, Utils.getDrawable(context, null))
        // A shipped flag and its grey twin (two different drawables).
        assertEquals(R.drawable.flag_de to R.drawable.flag_de_gray, Utils.getDrawable(context, "DE") to Utils.getDrawableGray(context, "DE"))
    }
}
