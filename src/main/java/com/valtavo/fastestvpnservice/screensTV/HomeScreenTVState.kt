/*
 * Holds app-wide UI state and small Compose helpers for the TV home screen. There are flags for
 * the protocol dialog and for each server category, one list of servers per category, and a
 * reference to the activity. The helpers are a text composable, a lifecycle-event bridge, a check
 * for enabled protocols and background painters that follow the theme. activityGlobal must be
 * assigned before anything reads it.
 */
package com.valtavo.fastestvpnservice.screensTV

import android.util.Log
import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.valtavo.fastestvpnservice.R
import com.valtavo.fastestvpnservice.beans.Server
import com.valtavo.fastestvpnservice.beans.isDarkTheme
import com.valtavo.fastestvpnservice.helpers.BasePreferenceHelper
import com.valtavo.fastestvpnservice.interfaces.NetworkSpeedCallback
import com.valtavo.fastestvpnservice.interfaces.ServerCallbacksTV

/**
 * Reading this before it is assigned throws UninitializedPropertyAccessException.
 */
lateinit var activityGlobal: ComponentActivity

/**
 * Setting .value recomposes the composables that read it, but pointing the var at a new state
 * object does not notify readers still observing the old one.
 */
var isProtocolDialog: MutableState<Boolean> = mutableStateOf(false)
var isLocationsEnabled: MutableState<Boolean> = mutableStateOf(false)
var isDedicatedIpEnabled: MutableState<Boolean> = mutableStateOf(false)
var isStreamingEnabled: MutableState<Boolean> = mutableStateOf(false)
var isDvpnEnabled: MutableState<Boolean> = mutableStateOf(false)
var isP2pEnabled: MutableState<Boolean> = mutableStateOf(false)

/**
 * These are plain lists rather than snapshot state, so adding or removing servers does not by
 * itself trigger recomposition.
 */
var locations: MutableList<Server> = mutableListOf()
var dedicatedIP: MutableList<Server> = mutableListOf()
var streaming: MutableList<Server> = mutableListOf()
var dvpn: MutableList<Server> = mutableListOf()
var p2p: MutableList<Server> = mutableListOf()

@Composable
fun RowScope.AddText(
    text: String,
    textSize: TextUnit,
    color: Color,
    isTablet: Boolean
) {
    // The textSize parameter is not applied; text is always 18sp.
    val textStyle = MaterialTheme.typography.labelMedium.copy(
        fontSize = 18.sp
    )

    val modifier = Modifier
        .padding(top = 0.dp)

    Text(
        text = text,
        modifier = modifier,
        color = color,
        style = textStyle
    )
}


// Forwards the current lifecycle owner's events to onEvent while in composition.
@Composable
fun OnLifecycleEvent(onEvent: (owner: LifecycleOwner, event: Lifecycle.Event) -> Unit) {
    // Keeps the latest onEvent lambda, so the observer calls the newest handler without
    // re-registering on every recomposition.
    val eventHandler = rememberUpdatedState(onEvent)
    val lifecycleOwner = rememberUpdatedState(LocalLifecycleOwner.current)

    // Keyed on the owner, so a new owner disposes the old observer before adding a fresh one.
    DisposableEffect(lifecycleOwner.value) {
        val lifecycle = lifecycleOwner.value.lifecycle
        val observer = LifecycleEventObserver { owner, event ->
            eventHandler.value(owner, event)
        }

        // A newly added observer first receives catch-up events, so a resumed owner delivers
        // ON_CREATE, ON_START and ON_RESUME right away.
        lifecycle.addObserver(observer)
        onDispose {
            lifecycle.removeObserver(observer)
        }
    }
}


/**
 * Returns true exactly when prefHelper.enabledProtocols contains protocol_name.
 */
fun getEnableProtocols(protocol_name: String, prefHelper: BasePreferenceHelper): Boolean {
    if (prefHelper.enabledProtocols.contains(protocol_name))
        return true
    return false
}

@Composable
fun pinkBackgroundTV() = if (isDarkTheme.value)
    painterResource(id = R.drawable.darkpinkbackground)
else
    painterResource(id = R.drawable.pinkbackground3x)

@Composable
fun blueBackgroundTV() = if (isDarkTheme.value)
    painterResource(id = R.drawable.darkbluebackground)
else
    painterResource(id = R.drawable.bluebackground3x)
