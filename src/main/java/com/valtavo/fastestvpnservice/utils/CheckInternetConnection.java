/*
 * Reports network connectivity through the platform ConnectivityManager, reached through a Context
 * held by one lazily created shared instance. isConnectedToInternet asks whether any listed
 * network is in the connected state. isOpenWifiConnected instead looks for a Wi-Fi network that
 * offers internet and is not behind a captive portal. A private helper maps a Wi-Fi scan result's
 * capability string to a security label.
 */
package com.valtavo.fastestvpnservice.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;

public class CheckInternetConnection {

    public static CheckInternetConnection checkInternetConnection;
    Context context;
    boolean statusToReturn;

    /**
     * Only the first call's Context is kept: later calls ignore their argument and return the
     * instance built then.
     */
    public static CheckInternetConnection getInternetConnection(Context con) {
        if (checkInternetConnection == null) {
            return checkInternetConnection = new CheckInternetConnection(con);
        } else {
            return checkInternetConnection;
        }
    }

    public CheckInternetConnection(Context con) {
        this.context = con;
    }

    public boolean isConnectedToInternet() {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            @SuppressLint("MissingPermission") NetworkInfo[] info = connectivityManager.getAllNetworkInfo();
            if (info != null) {
                // Returns true at the first network whose state is CONNECTED; a missing service, a
                // null array or no connected entry all end in false.
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public boolean isOpenWifiConnected() {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            @SuppressLint("MissingPermission") Network[] networks = connectivityManager.getAllNetworks();
            for (Network network : networks) {
                NetworkCapabilities nc = connectivityManager.getNetworkCapabilities(network);
                // Capabilities can be null for a network that is no longer known, so such entries
                // are skipped rather than dereferenced.
                if (nc == null) continue;
                // All three conditions must hold, so cellular or other transports never count, nor
                // does Wi-Fi still held by a captive portal.
                if (nc.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) &&
                        nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
                        !nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_CAPTIVE_PORTAL)) {
                    return true;
                }
            }
        }
        return false;
    }

    private String getSecurityType(ScanResult scanResult) {
        String networkCapabilities = scanResult.capabilities;
        String securityType;

        // Checks run in order and the first substring match wins, so "[WPA2-PSK-CCMP][ESS]" yields
        // "WPA", not "WPA-PSK"; the inner branches run only when WPA, WEP and EAP are all absent.
        if (networkCapabilities.contains("WPA")) {
            securityType = "WPA";
        } else if (networkCapabilities.contains("WEP")) {
            securityType = "WEP";
        } else if (networkCapabilities.contains("EAP")) {
            securityType = "EAP";
        } else {
            if (scanResult.capabilities.contains("PSK")) {
                securityType = "WPA-PSK";
            } else if (scanResult.capabilities.contains("SAE")) {
                securityType = "WPA3-SAE";
            } else if (scanResult.capabilities.contains("OWE")) {
                securityType = "WPA3-OWE";
            } else if (scanResult.capabilities.contains("MFP")) {
                securityType = "WPA2-MFP";
            } else if (scanResult.capabilities.contains("WAPI-KEY")) {
                securityType = "WAPI";
            } else if (scanResult.capabilities.contains("ESS")) {
                securityType = "Open";
            } else {
                securityType = "Open";
            }
        }
        return securityType;
    }
}
