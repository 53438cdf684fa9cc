package com.valtavo.fastestvpnservice.constants

import androidx.compose.ui.input.key.Key

// The smart-connect modes, in order: recommended, recently, any specific.
val smartConnect = listOf("recommended", "recently", "any_specific")

enum class AppEnum(val key: String) {
    AUTO_PROTOCOL("Automatic"),
    FREE("free")
}

object FConstants {
    // The TV remote key that confirms.
    val defaultKey = Key.DirectionCenter
}
