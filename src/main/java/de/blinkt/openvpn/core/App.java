package de.blinkt.openvpn.core;

import android.app.Application;

import com.wireguard.android.backend.Backend;

import stubs.TunnelStateBackend;

/**
 * The application class; it holds the VPN backend that the connection code drives.
 */
public class App extends Application {

    public static Backend backend;

    // The feedback answer given during the current connection.
    public static boolean isThumbUpClicked;
    public static boolean isThumbDownClicked;

    public static Backend getBackend() {
        return backend;
    }

    public static void setBackend(Backend backend) {
        App.backend = backend;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // GoBackend needs its native library and a VPN device; on this machine a stand-in keeps
        // the tunnel states.
        backend = new TunnelStateBackend();
    }
}
