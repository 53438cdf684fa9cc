/*
 * Runs each network call through request, which launches it on the IO dispatcher in viewModelScope
 * and logs any exception instead of passing it on. getIp stores and posts the address info,
 * validatePassword posts the server's answer, and feedback sends its body without keeping the
 * reply. isConnect starts from the stored connect state and is then written by VPNConnectionsUtil.
 */
package com.valtavo.fastestvpnservice.viewmodels

import android.content.Context
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.valtavo.fastestvpnservice.beans.ApiResponse
import com.valtavo.fastestvpnservice.beans.IpInfo
import com.valtavo.fastestvpnservice.helpers.Api
import com.valtavo.fastestvpnservice.helpers.BasePreferenceHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class HomeViewModel(private val context: Context, scope: CoroutineScope) : ViewModel() {
    private val prefHelper = BasePreferenceHelper(context)

    // 0 disconnected, 1 connecting, 2 connected.
    val isConnect = MutableLiveData(prefHelper.connectState)

    val mutableLiveDataIpInfo = MutableLiveData<IpInfo?>()

    val _mutableLiveDataValidate = MutableLiveData<ApiResponse?>()
    val liveDataValidate: LiveData<ApiResponse?> = _mutableLiveDataValidate

    // The public IP and its place; kept as ipinfo.
    fun getIp() {
        request("ip") {
            val ipInfo = Api.get(context, "ip", IpInfo::class.java)
            prefHelper.ipinfo = ipInfo
            // postValue because this runs off the main thread; if two values are posted before the
            // main thread handles them, observers see only the last.
            mutableLiveDataIpInfo.postValue(ipInfo)
        }
    }

    fun validatePassword(email: String, password: String, device: String, release: String) {
        request("validate-password") {
            val body = mapOf("email" to email, "password" to password, "device" to device, "release" to release)
            _mutableLiveDataValidate.postValue(Api.post(context, "validate-password", body, ApiResponse::class.java))
        }
    }

    fun feedback(rating: Int, serverId: Int?, ip: String, protocol: String) {
        request("feedback") {
            // A null serverId is sent as a null entry in the body.
            val body = mapOf("rating" to rating, "server_id" to serverId, "ip" to ip, "protocol" to protocol)
            Api.post(context, "feedback", body, ApiResponse::class.java)
        }
    }

    // A failed call leaves the data as it was.
    private fun request(name: String, block: () -> Unit) {
        // Calls do not wait for each other, so two getIp calls can finish in either order;
        // clearing the view model cancels any still running.
        viewModelScope.launch(Dispatchers.IO) {
            try {
                block()
            } catch (e: Exception) {
                Log.e("HomeViewModel", "$name failed", e)
            }
        }
    }
}
