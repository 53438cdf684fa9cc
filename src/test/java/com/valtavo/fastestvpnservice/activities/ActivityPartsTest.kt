/*
 * Checks two small activity pieces outside Compose. ServerDistanceComparator orders servers by
 * rising distance, SplashActivity2 shows its logo view, and DismissDialogListener closes a shown
 * dialog for either button.
 */
package com.valtavo.fastestvpnservice.activities

import android.app.AlertDialog
import android.content.DialogInterface
import android.widget.ImageView
import com.google.gson.Gson
import com.valtavo.fastestvpnservice.R
import com.valtavo.fastestvpnservice.beans.Server
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ActivityPartsTest {
    @Test
    fun serversSortNearestFirst() {
        // Each Server is built through Gson from a distance field alone, so the comparator is
        // tested on that field only.
        val servers = listOf(6690.5, 1150.3, 10380.0).map { Gson().fromJson("""{"distance":$it}""", Server::class.java) }
        assertEquals(listOf(1150.3, 6690.5, 10380.0), servers.sortedWith(ServerDistanceComparator()).map { it.distance })
    }

    @Test
    fun splashActivity2ShowsItsLayoutAndAnyDialogButtonDismisses() {
        val activity = Robolectric.buildActivity(SplashActivity2::class.java).setup().get()
        assertNotNull(activity.findViewById<ImageView>(R.id.splash_logo))

        val listener = DismissDialogListener()
        listOf(DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE).forEach { button ->
            val dialog = AlertDialog.Builder(activity).setMessage("m").create().apply { show() }
            listener.onClick(dialog, button)
            assertFalse(dialog.isShowing)
        }
        // A null dialog must not throw; the test passes as long as this call returns.
        listener.onClick(null, DialogInterface.BUTTON_POSITIVE)
    }
}
