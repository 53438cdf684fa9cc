package com.valtavo.fastestvpnservice.navigation

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

// Focus state of the TV bottom bar: its first item focused or pressed, and the home item pressed.
var isFirstItemFocused: MutableState<Boolean> = mutableStateOf(false)
var isFirstItemPressed: MutableState<Boolean> = mutableStateOf(false)
var isHomeScreenPressed: MutableState<Boolean> = mutableStateOf(false)
