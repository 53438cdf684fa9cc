/*
 * Data shapes that Gson reads and writes, plus top-level Compose state that the screens share.
 * Data classes whose parameters all have defaults get a no-argument constructor on the JVM.
 */
package com.valtavo.fastestvpnservice.beans

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

data class ServerData(val location: String = "", val servers: ArrayList<Server>? = null)

data class ServerDataGlobal(val name: String? = null, val servers: ArrayList<Server>? = null)

data class Protocol(val title: String = "", val index: Int = 0, val full_name: String = "")

data class ServerProtocol(val isFound: Boolean, val server: Server)

data class IpInfo(
    val query: String? = null,
    val city: String? = null,
    val country: String? = null,
    val countryCode: String? = null
)

/**
 * SignIn treats status true as success and shows message when status is false.
 */
data class ApiResponse(val status: Boolean = false, val message: String? = null)

data class UserInfo(val email: String? = null)

data class User(val userinfo: UserInfo? = null)

data class Product(val identifier: String? = null)

var favListServer = ArrayList<Server>()

// The first entry sorts by popularity, the second alphabetically.
val filterList = listOf("popularity", "alphabetically")

/**
 * Set by MainActivity from the system night mode each time it is created.
 */
var isDarkTheme: MutableState<Boolean> = mutableStateOf(false)

// True while the server list is open to change the smart-connect server.
var toChangeServer: MutableState<Boolean> = mutableStateOf(false)
