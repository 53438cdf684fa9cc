/*
 * Tests the phone server list against the stub's sample data, reached by signing in, dismissing an
 * OK dialog and pressing "Select location". Rows are found by their semantics and ordered by their
 * top edge in the root. Section contents are therefore read by position between section headers.
 * Several tests rewrite dataFile before opening the list so the stub serves changed data. The last
 * two then start again as a television to check that added servers reach the TV list too. Values
 * stored in prefHelper, such as filterList, favourites and the connected server, are checked
 * beside the screen.
 */
package com.valtavo.fastestvpnservice.screens

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.*
import androidx.compose.ui.input.key.Key
import androidx.test.core.app.ActivityScenario
import com.google.gson.JsonArray
import com.google.gson.JsonParser
import com.valtavo.fastestvpnservice.AppTestBase
import com.valtavo.fastestvpnservice.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The phone server list, reached from Home's "Select location", on a screen tall enough for every row. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "h1000dp")
class PhoneServerListTest : AppTestBase() {
    /**
     * Section titles in page order; section() ends each section at the next header's top.
     */
    private val headers = listOf("Favorites", "Smart Location", "Recently", "Recommended")

    /**
     * Kept so openTvList can close the phone launch before starting again as a TV.
     */
    private lateinit var app: ActivityScenario<MainActivity>

    private fun openList(beforeOpen: () -> Unit = {}) {
        signIn()
        app = launch()
        // An OK dialog shows after launch and must be dismissed first. serverData is then awaited
        // so beforeOpen can read it.
        waitForText("OK")
        compose.onNodeWithText("OK").performClick()
        compose.waitUntil(10_000) { prefHelper.serverData.isNotEmpty() }
        // Runs after the data has loaded and before the list opens, so changes such as recentList
        // show on first display.
        beforeOpen()
        compose.onNodeWithText("Select location").performClick()
        waitForText("Toronto")
    }

    // Toronto becomes the most used recommended server, so popularity and name order differ.
    private fun torontoMostUsed() = dataFile.writeText(dataFile.readText().replace("\"connection_count\": 19,", "\"connection_count\": 990,"))

    /**
     * Only nodes with a height above 0 count, which drops nodes laid out with no visible size.
     * Each node gives its first text and its top in the root.
     */
    private fun texts(matcher: SemanticsMatcher) = compose.onAllNodes(matcher).fetchSemanticsNodes()
        .filter { it.boundsInRoot.height > 0 }
        .map { it.config[SemanticsProperties.Text].first().text to it.boundsInRoot.top }

    // The names of the rows under a section header, top to bottom (the header is the lowest node with its title).
    private fun section(title: String): List<String> {
        // For example, with header tops 100, 300, 500 and 700, section("Recently") keeps rows with
        // tops from 500 to 700. Recommended, the last header, runs to Float.MAX_VALUE.
        val tops = headers.map { h -> texts(hasText(h)).maxOf { it.second } }
        val from = tops[headers.indexOf(title)]
        val to = tops.filter { it > from }.minOrNull() ?: Float.MAX_VALUE
        // Rows are the clickable nodes that carry text.
        return texts(hasClickAction() and SemanticsMatcher.keyIsDefined(SemanticsProperties.Text))
            .filter { it.second in from..to }.sortedBy { it.second }.map { it.first }
    }

    // The country rows of the All locations page ("Germany, 3 locations"), top to bottom.
    private fun countries() = texts(hasText(" locations", substring = true)).map { it.first } - "All locations"

    /**
     * The heart is the clickable child of a node holding the row's name. onFirst picks it in the
     * first such row.
     */
    private fun heartOf(name: String) = compose.onAllNodes(hasClickAction() and hasParent(hasText(name)))

    @Test
    fun recommendedPageShowsItsSectionsInPopularityOrder() {
        torontoMostUsed()
        // Makes the first server of the third stored group the only recent one; it shows as New
        // York.
        openList { prefHelper.recentList = arrayListOf(prefHelper.serverData[2].servers!![0]) }
        assertEquals(listOf("London", "Tokyo"), section("Favorites"))
        assertEquals(listOf("Amsterdam"), section("Smart Location"))
        assertEquals(listOf("New York"), section("Recently"))
        // Popularity order puts Toronto first because its connection_count was raised to 990.
        assertEquals(listOf("Toronto", "Amsterdam", "Singapore"), section("Recommended"))
        screenshot("phone-recommended")
    }

    @Test
    fun allLocationsHasARegionTabEachAndCountriesExpandToTheirServers() {
        openList()
        compose.onNodeWithText("All locations").performClick()
        waitForText("Germany")
        listOf("EU", "AS", "AM").forEach { compose.onNodeWithText(it, useUnmergedTree = true).assertIsDisplayed() }
        // The EU tab lists its countries collapsed, so Berlin stays hidden until Germany is
        // clicked.
        assertEquals(listOf("Germany", "United Kingdom", "Netherlands"), countries())
        assertFalse(compose.hasText("Berlin"))
        compose.onNode(hasText("Germany") and hasClickAction()).performClick()
        waitForText("Berlin")
        assertEquals(2, compose.onAllNodesWithText("Frankfurt", useUnmergedTree = true).fetchSemanticsNodes().size)
        screenshot("phone-all-locations")
        compose.onNodeWithText("AS", useUnmergedTree = true).performClick()
        waitForText("Japan")
        assertEquals(listOf("Japan", "Singapore"), countries())
        compose.onNode(hasText("Japan") and hasClickAction()).performClick()
        compose.waitUntil(5_000) { compose.onAllNodesWithText("Tokyo", useUnmergedTree = true).fetchSemanticsNodes().size == 2 }
    }

    @Test
    fun searchShowsOnlyMatchesAfterTheDebounceAndClearingBringsTheTabsBack() {
        openList()
        val field = compose.onNode(hasSetTextAction())
        // The clock is stopped to measure the search debounce: nothing shows after 200 ms, and
        // results appear once the clock runs on past another 200 ms.
        compose.mainClock.autoAdvance = false
        field.performTextInput("new")
        compose.mainClock.advanceTimeBy(200)
        assertFalse(compose.hasText("New York"))
        compose.mainClock.advanceTimeBy(200)
        compose.mainClock.autoAdvance = true
        waitForText("New York")
        // Search results are the clickable rows carrying a ping text with "ms"; "new" matches two
        // New York rows.
        assertEquals(listOf("New York", "New York"), texts(hasClickAction() and hasText("ms", substring = true)).map { it.first })
        // Clearing the field brings back the tabbed list with All locations.
        field.performTextClearance()
        compose.waitUntil(5_000) { !compose.hasText("New York") }
        compose.onNodeWithText("All locations").assertIsDisplayed()
    }

    @Test
    fun alphabeticalSortFromTheSheetResortsAndIsKeptForTheNextVisit() {
        torontoMostUsed()
        openList()
        // The "File" icon opens the sort sheet. Choosing Alphabetically closes it and stores
        // "alphabetically" as filterList.
        compose.onNodeWithContentDescription("File").performClick()
        waitForText("Alphabetically")
        assertTrue(compose.hasText("Popularity"))
        compose.onNode(hasText("Alphabetically") and hasClickAction(), useUnmergedTree = false).performClick()
        compose.waitUntil(5_000) { !compose.hasText("Popularity") }
        assertEquals("alphabetically", prefHelper.filterList)
        assertEquals(listOf("Amsterdam", "Singapore", "Toronto"), section("Recommended"))

        // Leaves for Home and opens the list again, showing the order now comes from the stored
        // choice.
        compose.onNodeWithContentDescription("Localized description").performClick()
        waitForText("Select location")
        compose.onNodeWithText("Select location").performClick()
        waitForText("Toronto")
        assertEquals(listOf("Amsterdam", "Singapore", "Toronto"), section("Recommended"))
        compose.onNodeWithContentDescription("File").performClick()
        waitForText("Alphabetically")
        // The sheet opens again with Alphabetically still selected.
        compose.onNode(hasText("Alphabetically") and isSelected()).assertExists()
    }

    @Test
    fun theHeartFavouritesAndUnfavouritesARow() {
        openList()
        // Reads a server's favourite mark from the stored data rather than from the screen.
        fun stored(id: Int) = prefHelper.serverData.flatMap { it.servers!! }.first { it.id == id }.isFavourited
        // Singapore joins the end of Favorites and London leaves it. Each change is stored with
        // its server: id 8 true, id 3 false.
        heartOf("Singapore").onFirst().performClick()
        compose.waitUntil(5_000) { section("Favorites") == listOf("London", "Tokyo", "Singapore") }
        assertEquals(true, stored(8))
        heartOf("London").onFirst().performClick()
        compose.waitUntil(5_000) { section("Favorites") == listOf("Tokyo", "Singapore") }
        assertEquals(false, stored(3))
    }

    @Test
    fun aServerInAnExpandedCountryConnectsAndGoesBackToHomeOnce() {
        openList()
        compose.onNodeWithText("All locations").performClick()
        waitForText("Germany")
        compose.onNode(hasText("Germany") and hasClickAction()).performClick()
        waitForText("Berlin")
        compose.onAllNodes(hasText("Frankfurt") and hasClickAction()).onFirst().performClick()
        waitForText("Connected")
        assertEquals(2, prefHelper.connectState)
        // After connecting, the list closes and Home shows again with its Settings item.
        assertEquals("Frankfurt", prefHelper.connectedServer.server_name)
        compose.onNodeWithText("Settings").assertIsDisplayed()
    }

    @Test
    fun aLockedServerOpensTheSubscriptionScreen() {
        openList()
        compose.onNodeWithText("All locations").performClick()
        waitForText("Germany")
        compose.onNode(hasText("Germany") and hasClickAction()).performClick()
        waitForText("Berlin")
        compose.onNode(hasText("Berlin") and hasClickAction()).performClick()
        // The locked row opens a subscription screen whose text names the server.
        waitForText("Unpaid", substring = true)
        assertTrue(compose.hasText("Berlin needs a paid plan."))
    }

    // Puts a WireGuard server in the EU first, in both lists the stub serves.
    private fun addEuServer(id: Int, city: String, iso: String, country: String, ip: String) {
        val data = JsonParser.parseString(dataFile.readText()).asJsonObject
        // The server name is built from the ISO code and the first three letters of the city: FR
        // and Paris give fr-par-wg.
        val name = "${iso.lowercase()}-${city.take(3).lowercase()}-wg"
        val server = JsonParser.parseString("""{"id": $id, "name": "$name", "server_name": "$city",
            "iso": "$iso", "country": "$country", "city": "$city", "continent": "EU", "ip": "$ip",
            "protocol": "WireGuard", "enable": 1, "is_favourited": false, "ping": 36, "connection_count": 120, "distance": 6200.0}""")
        // The new server goes first in the first entry of both the servers and groups arrays, with
        // the existing servers after it.
        listOf("servers", "groups").map { data[it].asJsonArray[0].asJsonObject }
            .forEach { it.add("servers", JsonArray().apply { add(server); addAll(it["servers"].asJsonArray) }) }
        dataFile.writeText(data.toString())
    }

    // Starts again as a TV and opens its server list with the power button.
    private fun openTvList() {
        app.close()
        // The leading + adds these qualifiers to the current configuration instead of replacing
        // it.
        RuntimeEnvironment.setQualifiers("+w960dp-h540dp-land-television")
        launch()
        waitForText("Disconnected")
        // The TV power button acts on the remote's centre key once it has focus.
        compose.onNodeWithContentDescription("Connect").requestFocus().performKeyInput { pressKey(Key.DirectionCenter) }
        waitForText("Top locations")
    }

    @Test
    fun aCountryOutsideTheSampleDataIsListedOnThePhoneAndShownOnTheTv() {
        addEuServer(14, "Paris", "FR", "France", "203.0.113.15")

        openList()
        compose.onNodeWithText("All locations").performClick()
        waitForText("Germany")
        // France is listed first, since its server was put at the head of the EU data.
        assertEquals(listOf("France", "Germany", "United Kingdom", "Netherlands"), countries())
        openTvList()
        assertTrue(compose.hasText("Paris"))
        screenshot("tv-server-list-france")
    }

    @Test
    fun aServerWithNoFlagDrawableIsListedInEachSearchAndOnTheTv() {
        // No flag drawable exists for XK, and the row must still be listed.
        addEuServer(15, "Pristina", "XK", "Kosovo", "203.0.113.16")
        openList()
        compose.onNode(hasSetTextAction()).performTextInput("prist")
        waitForText("Pristina")
        compose.onNodeWithContentDescription("Localized description").performClick()
        compose.onNodeWithText("Settings").performClick()
        // The Smart Connect "Any specific" list has its own search field, which must also find
        // Pristina.
        compose.onNodeWithText("Smart Connect").performClick()
        compose.onNodeWithText("Any specific").performClick()
        waitForText("London")
        compose.onNode(hasSetTextAction()).performTextInput("prist")
        compose.waitUntil(5_000) { !compose.hasText("London") && compose.hasText("Pristina") }
        openTvList()
        assertTrue(compose.hasText("Pristina"))
        compose.onNodeWithText("Search location").performTextInput("prist")
        compose.waitUntil(5_000) { !compose.hasText("Top locations") && compose.hasText("Pristina") }
    }
}
