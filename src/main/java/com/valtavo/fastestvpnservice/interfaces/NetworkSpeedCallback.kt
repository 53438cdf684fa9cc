/*
 * Receives measured download and upload speeds with their units, plus a character-array form used
 * on TV.
 */
package com.valtavo.fastestvpnservice.interfaces

interface NetworkSpeedCallback {
    fun setNetworkSpeed(down: Double, up: Double, downUnit: String, upUnit: String)

    fun onTVNetworkSpeedObtained(data: CharArray)
}
