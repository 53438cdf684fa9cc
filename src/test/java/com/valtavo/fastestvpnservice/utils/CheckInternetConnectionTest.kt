/*
 * Checks CheckInternetConnection against Robolectric's shadowed ConnectivityManager. It covers the
 * shared instance from getInternetConnection, isConnectedToInternet as driven by the state
 * reported for each network type, and isOpenWifiConnected as driven by a Wi-Fi network's
 * capabilities. The static instance is cleared before each test, so no test reuses an instance
 * made by another.
 */
package com.valtavo.fastestvpnservice.utils

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowNetworkInfo

@RunWith(RobolectricTestRunner::class)
class CheckInternetConnectionTest {
    private val context: Application = ApplicationProvider.getApplicationContext()

    @Before
    fun reset() {
        // Clears the static instance so the first getInternetConnection call in each test creates
        // a new one.
        CheckInternetConnection.checkInternetConnection = null
    }

    @Test
    fun sharedInstanceIsTheFirstAndOnlyAConnectedNetworkCountsAsOnline() {
        val first = CheckInternetConnection.getInternetConnection(context)
        // A later call with a different context still returns the first instance.
        assertSame(first, CheckInternetConnection.getInternetConnection(context.baseContext))

        val shadow = shadowOf(context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
        @Suppress("DEPRECATION")
        fun report(type: Int, state: NetworkInfo.State) = shadow.setNetworkInfo(type,
            ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.valueOf(state.name), type, 0, true, state))
        report(ConnectivityManager.TYPE_MOBILE, NetworkInfo.State.DISCONNECTED)
        report(ConnectivityManager.TYPE_WIFI, NetworkInfo.State.DISCONNECTED)
        // With both mobile and Wi-Fi disconnected the check is offline; connecting Wi-Fi alone
        // then makes it online.
        assertFalse(first.isConnectedToInternet)
        report(ConnectivityManager.TYPE_WIFI, NetworkInfo.State.CONNECTED)
        assertTrue(first.isConnectedToInternet)
        // Even with Wi-Fi reported connected, an inactive default network reads as offline.
        shadow.setDefaultNetworkActive(false) // no network reported at all
        assertFalse(first.isConnectedToInternet)
    }

    @Test
    fun openWifiIsAWifiNetworkWithInternetBehindNoCaptivePortal() {
        val shadow = shadowOf(context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
        // Removes the shadow's networks so the Wi-Fi network added next is the only one.
        shadow.clearAllNetworks()
        val wifi = ShadowNetwork.newInstance(7)
        @Suppress("DEPRECATION")
        shadow.addNetwork(wifi, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
            ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadow.setNetworkCapabilities(wifi, caps)
        val check = CheckInternetConnection(context)
        assertTrue(check.isOpenWifiConnected)

        // Adding the captive-portal capability turns the same Wi-Fi network from open to not open.
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_CAPTIVE_PORTAL)
        shadow.setNetworkCapabilities(wifi, caps)
        assertFalse(check.isOpenWifiConnected)
    }
}
