/*
 * Drives the app's view models against server data written as JSON to dataFile before each test,
 * then checks the LiveData and stored preferences they produce. The checks cover country and
 * global groups, recommended servers, favourites, search, protocol switching, password validation,
 * IP look-up, feedback, and an unreachable base URL. Each test gets a fresh ServerListViewModel in
 * the static serverListViewModelSplash, which is cleared again afterwards. Work launched on a view
 * model's scope is awaited with settle, which idles the Robolectric main looper until that scope
 * has no running children.
 */
package com.valtavo.fastestvpnservice.viewmodels

import android.content.Context
import android.os.Looper
import androidx.lifecycle.viewModelScope
import com.valtavo.fastestvpnservice.AppTestBase
import com.valtavo.fastestvpnservice.beans.Protocol
import com.valtavo.fastestvpnservice.screens.serverListViewModelSplash
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.ServerSocket

@RunWith(RobolectricTestRunner::class)
class ViewModelsApiTest : AppTestBase() {
    private val scope = CoroutineScope(Job())

    /**
     * Builds one server's JSON with enable fixed at 1; arguments go in unescaped, so s(7, "Tokyo",
     * "JP", "Japan", "WireGuard", fav = true) ends in "is_favourited":true.
     */
    private fun s(id: Int, city: String, iso: String, country: String, protocol: String, fav: Boolean = false) =
        """{"id":$id,"server_name":"$city","iso":"$iso","country":"$country","protocol":"$protocol","enable":1,"is_favourited":$fav}"""

    @Before
    fun writeData() {
        val fra = s(1, "Frankfurt", "DE", "Germany", "WireGuard")
        val ams = s(4, "Amsterdam", "NL", "Netherlands", "WireGuard")
        // Frankfurt exists twice, id 1 for WireGuard and id 5 for IKEv2, which the protocol-switch
        // checks rely on.
        val fraIke = s(5, "Frankfurt", "DE", "Germany", "IKEv2")
        val tyo = s(7, "Tokyo", "JP", "Japan", "WireGuard", fav = true)
        dataFile.writeText("""{"users":[{"email":"a@example.com","password":"pass-2"}],
            "places":{"default":{"city":"Springfield","country":"United States","countryCode":"US"}},
            "protocols":["Automatic","WireGuard","IKEv2"],
            "servers":[{"location":"EU","servers":[$fra,$ams,$fraIke]},{"location":"AS","servers":[$tyo]}],
            "groups":[{"name":"Servers","servers":[$fra,$ams,$tyo]},{"name":"P2P","servers":[$fra]}],
            "recommended":[$ams]}""")
        // Each test reads its lists back from this shared instance, so a new one is installed
        // before every test.
        serverListViewModelSplash = ServerListViewModel(context)
    }

    // The splash's shared view model is a static that outlives this test: forget it.
    @After
    fun forgetSharedViewModel() {
        // getField finds only a public field, and set(null, null) works only on a static one; a
        // renamed class or property fails here only at run time.
        Class.forName("com.valtavo.fastestvpnservice.screens.SharedViewModelsKt")
            .getField("serverListViewModelSplash").set(null, null)
    }

    // Runs the main looper until the scope's coroutines have finished (at most 5 s).
    private fun settle(scope: CoroutineScope) {
        val job = scope.coroutineContext[Job]!!
        val end = System.currentTimeMillis() + 5_000
        do {
            // idle runs tasks posted to the main thread; the short sleep lets work off the main
            // thread progress between passes.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        } while (job.children.any() && System.currentTimeMillis() < end)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue("still running", job.children.none())
    }

    private fun loadServers() = SplashViewModel(context).also { it.serverDataApi(); settle(it.viewModelScope) }

    /**
     * Pairs each group's location with its server ids; throws if the LiveData or a group's server
     * list is null.
     */
    private fun ServerListViewModel.groups() = liveDataGroupServers.value!!.map { it.location to it.servers!!.map { s -> s.id } }

    @Test
    fun serverDataFromTheApiFillsTheListsAndSearchFindsByNameOrCountry() {
        val splash = loadServers()
        val lists = serverListViewModelSplash
        // The region groups EU [1, 4, 5] and AS [7] are expected back regrouped by country:
        // Germany [1, 5], Netherlands [4], Japan [7].
        assertEquals(listOf("Germany" to listOf(1, 5), "Netherlands" to listOf(4), "Japan" to listOf(7)), lists.groups())
        assertEquals(listOf("Servers" to listOf(1, 4, 7), "P2P" to listOf(1)),
            lists.liveDataGetServersGlobal.value!!.map { it.name to it.servers!!.map { s -> s.id } })
        assertEquals(listOf(4), lists.liveDataGetRecommendedServers.value!!.map { it.id })
        assertEquals(listOf(7), lists.getFavList(true).map { it.id })

        val search = SearchListViewModel(context, lists, splash)
        fun find(query: String) = search.getCountries(query, false).let { search.countriesList.value!!.map { it.id } }
        // Matching ignores case, so "fRANK" finds both Frankfurt entries; "nether" matches only
        // through the country name.
        assertEquals(listOf(1, 5), find("fRANK"))
        assertEquals(listOf(4), find("nether"))
        assertEquals(emptyList<Int>(), find(""))
        // This query fills countriesListSettings instead, with every server in country order: 1,
        // 5, 4, 7.
        search.getCountries("settings_screen", false)
        assertEquals(listOf(1, 5, 4, 7), search.countriesListSettings.value!!.map { it.id })
    }

    @Test
    fun favouritesPersistAndTheListsFollowTheStoredProtocol() {
        loadServers()
        val lists = serverListViewModelSplash
        val frankfurt = lists.liveDataGroupServers.value!![0].servers!![0]
        lists.favAndUnFav(frankfurt)
        // A new instance reads favourites from storage, so marking Frankfurt id 1 shows here as
        // [1, 7] and in the P2P group.
        val fresh = ServerListViewModel(context)
        assertEquals(listOf(1, 7), fresh.getFavList(true).map { it.id })
        assertEquals(true, fresh.liveDataGetServersGlobal.value!![1].servers!![0].isFavourited)
        fresh.favAndUnFav(fresh.liveDataGroupServers.value!![0].servers!![0])
        assertEquals(listOf(7), ServerListViewModel(context).getFavList(true).map { it.id })

        val ikev2 = Protocol("IKEv2", 2, "IKEv2")
        // Frankfurt has an IKEv2 entry, id 5, so the switch finds it; Amsterdam has none.
        val same = lists.getFilteredServerByProtocolChanged(prefHelper.serverData, frankfurt, ikev2)
        assertEquals(true to 5, same.isFound to same.server.id)
        val amsterdam = lists.liveDataGroupServers.value!![1].servers!![0]
        assertEquals(false, lists.getFilteredServerByProtocolChanged(prefHelper.serverData, amsterdam, ikev2).isFound)

        prefHelper.saveProtocol(ikev2)
        // After IKEv2 is saved, a new instance lists only IKEv2 servers: Germany [5].
        assertEquals(listOf("Germany" to listOf(5)), ServerListViewModel(context).groups())
    }

    @Test
    fun homeViewModelValidatesThePasswordLooksUpTheIpAndSendsFeedback() {
        val home = HomeViewModel(context, scope)
        home.validatePassword("a@example.com", "wrong", "Pixel", "15")
        settle(home.viewModelScope)
        assertEquals(false, home.liveDataValidate.value?.status)
        home.validatePassword("a@example.com", "pass-2", "Pixel", "15")
        settle(home.viewModelScope)
        assertEquals(true, home.liveDataValidate.value?.status)

        home.getIp()
        settle(home.viewModelScope)
        // The data's places hold only a default entry, so Springfield and US are expected whatever
        // the caller's address.
        assertEquals("Springfield" to "US", prefHelper.ipinfo!!.let { it.city to it.countryCode })

        home.feedback(5, 1, "203.0.113.1", "WireGuard")
        settle(home.viewModelScope)
        val sent = stub.feedback().single()
        assertEquals(5 to 1, sent["rating"].asInt to sent["server_id"].asInt)
    }

    @Test
    fun serverDownLeavesEverythingEmptyWithoutCrashing() {
        // Binds a free port and closes it at once, so nothing listens there and every request
        // fails to connect.
        val closed = ServerSocket(0).use { it.localPort }
        context.getSharedPreferences("vpn_prefs", Context.MODE_PRIVATE).edit()
            .putString("base_url", "http://localhost:$closed/").commit()
        loadServers()
        // A failed load leaves the lists empty but set, and no server data is stored.
        assertTrue(serverListViewModelSplash.liveDataGroupServers.value!!.isEmpty())
        assertTrue(prefHelper.serverData.isEmpty())

        val home = HomeViewModel(context, scope)
        home.validatePassword("a@example.com", "pass-2", "Pixel", "15")
        home.getIp()
        settle(home.viewModelScope)
        assertNull(home.liveDataValidate.value)
        assertNull(prefHelper.ipinfo)
    }
}
