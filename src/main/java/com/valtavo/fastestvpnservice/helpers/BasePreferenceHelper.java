/*
 * Typed access to one private SharedPreferences file: strings, booleans and ints are stored
 * directly, while objects and lists go through the private get, put and getList helpers as Gson
 * JSON. Writes use apply, so a new value is visible to readers at once and reaches disk in the
 * background. Getters supply fallbacks: lists come back empty, the filter and smart mode default
 * to the first entries of filterList and smartConnect, and the protocol defaults to automatic.
 * Stored objects such as servers, user, IP info and product come back null when absent.
 */
package com.valtavo.fastestvpnservice.helpers;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valtavo.fastestvpnservice.R;
import com.valtavo.fastestvpnservice.beans.BeansKt;
import com.valtavo.fastestvpnservice.beans.IpInfo;
import com.valtavo.fastestvpnservice.beans.Product;
import com.valtavo.fastestvpnservice.beans.Protocol;
import com.valtavo.fastestvpnservice.beans.Server;
import com.valtavo.fastestvpnservice.beans.ServerData;
import com.valtavo.fastestvpnservice.beans.ServerDataGlobal;
import com.valtavo.fastestvpnservice.beans.User;
import com.valtavo.fastestvpnservice.constants.AppEnum;
import com.valtavo.fastestvpnservice.constants.ConstantsKt;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Everything the screens read, kept in SharedPreferences; objects are stored as Gson JSON.
 */
public class BasePreferenceHelper {

    /**
     * Every helper instance opens this same file, so values written through one are read by all
     * the others.
     */
    private static final String PREFS = "vpn_prefs";
    private static final Gson gson = new Gson();

    private final Context context;
    private final SharedPreferences prefs;

    public BasePreferenceHelper(Context context) {
        this.context = context;
        // The platform caches the preferences object per file name, so building a helper for each
        // use, as the screens do, does not reread the file.
        this.prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * A missing key gives null; otherwise the JSON is parsed with the given Type, which must
     * describe T.
     */
    private <T> T get(String key, Type type) {
        String json = prefs.getString(key, null);
        return json == null ? null : gson.fromJson(json, type);
    }

    private void put(String key, Object value) {
        // A null value is written as putString with null, which SharedPreferences treats as
        // removing the key, so the matching getter then returns null again.
        prefs.edit().putString(key, value == null ? null : gson.toJson(value)).apply();
    }

    private <T> ArrayList<T> getList(String key, Type type) {
        ArrayList<T> list = get(key, type);
        // Lists are never null for callers: a missing key gives a new empty list.
        return list == null ? new ArrayList<>() : list;
    }

    public String getBaseUrl() {
        // clearAllData keeps this key, so a stored URL survives sign-out; without one, the string
        // resource is used.
        return prefs.getString("base_url", context.getString(R.string.api_base_url));
    }

    public String getFilterList() {
        return prefs.getString("filter_list", BeansKt.getFilterList().get(0));
    }

    public void setFilterList(String filter) {
        prefs.edit().putString("filter_list", filter).apply();
    }

    public ArrayList<ServerData> getServerData() {
        // The anonymous TypeToken subclass keeps the element type, so Gson builds ServerData
        // objects instead of generic maps.
        return getList("server_data", new TypeToken<ArrayList<ServerData>>() {}.getType());
    }

    public void setServerData(ArrayList<ServerData> serverData) {
        put("server_data", serverData);
    }

    public ArrayList<ServerDataGlobal> getServersGlobal() {
        return getList("servers_global", new TypeToken<ArrayList<ServerDataGlobal>>() {}.getType());
    }

    public void setServersGlobal(ArrayList<ServerDataGlobal> servers) {
        put("servers_global", servers);
    }

    public ArrayList<Server> getRecommendedList() {
        return getList("recommended_list", new TypeToken<ArrayList<Server>>() {}.getType());
    }

    public void setRecommendedList(ArrayList<Server> servers) {
        put("recommended_list", servers);
    }

    public ArrayList<Server> getRecentList() {
        return getList("recent_list", new TypeToken<ArrayList<Server>>() {}.getType());
    }

    public void setRecentList(ArrayList<Server> servers) {
        put("recent_list", servers);
    }

    public void saveSmartList(String smart) {
        prefs.edit().putString("smart_list", smart).apply();
    }

    public String getSmartList() {
        return prefs.getString("smart_list", ConstantsKt.getSmartConnect().get(0));
    }

    public Server getSmartServerObject() {
        return get("smart_server", Server.class);
    }

    public void setSmartServerObject(Server server) {
        put("smart_server", server);
    }

    public Server getRecommendedServerObject() {
        return get("recommended_server", Server.class);
    }

    public void setRecommendedServerObject(Server server) {
        put("recommended_server", server);
    }

    public Server getSubscriptionServerObject() {
        return get("subscription_server", Server.class);
    }

    public void setSubscriptionServerObject(Server server) {
        put("subscription_server", server);
    }

    public Server getConnectedServer() {
        return get("connected_server", Server.class);
    }

    public void setConnectedServer(Server server) {
        put("connected_server", server);
    }

    public Server getServerObject() {
        return get("server_object", Server.class);
    }

    public void setServerObject(Server server) {
        put("server_object", server);
    }

    /**
     * 0 disconnected, 1 connecting, 2 connected.
     */
    public int getConnectState() {
        // A missing key reads as 0, the disconnected state.
        return prefs.getInt("connect_state", 0);
    }

    public void setConnectState(int state) {
        prefs.edit().putInt("connect_state", state).apply();
    }

    public Protocol getProtocol() {
        Protocol protocol = get("protocol", Protocol.class);
        // The fallback is not stored: until saveProtocol runs, each call builds a new Protocol
        // with Automatic as title and full name and index 0.
        return protocol == null ? new Protocol(AppEnum.AUTO_PROTOCOL.getKey(), 0, AppEnum.AUTO_PROTOCOL.getKey()) : protocol;
    }

    public void saveProtocol(Protocol protocol) {
        put("protocol", protocol);
    }

    public ArrayList<String> getEnabledProtocols() {
        return getList("enabled_protocols", new TypeToken<ArrayList<String>>() {}.getType());
    }

    public void setEnabledProtocols(ArrayList<String> protocols) {
        put("enabled_protocols", protocols);
    }

    public IpInfo getIpinfo() {
        return get("ipinfo", IpInfo.class);
    }

    public void setIpinfo(IpInfo ipinfo) {
        put("ipinfo", ipinfo);
    }

    public boolean getLoggedInState() {
        return prefs.getBoolean("logged_in", false);
    }

    public void setLoggedInState(boolean loggedIn) {
        prefs.edit().putBoolean("logged_in", loggedIn).apply();
    }

    public User getUser() {
        return get("user", User.class);
    }

    public void setUser(User user) {
        put("user", user);
    }

    public String getPassword() {
        return prefs.getString("password", null);
    }

    public void setPassword(String password) {
        prefs.edit().putString("password", password).apply();
    }

    /**
     * The purchased product; null until the billing service reports one.
     */
    public Product getProduct() {
        return get("product", Product.class);
    }

    public boolean getFeedbackState() {
        return prefs.getBoolean("feedback_state", false);
    }

    public void setFeedbackState(boolean state) {
        prefs.edit().putBoolean("feedback_state", state).apply();
    }

    /**
     * Signs out: everything stored is removed except where the API lives.
     */
    public void clearAllData() {
        // Read before clearing. If no URL was stored this is null, and putting null removes the
        // key, so getBaseUrl falls back to the resource.
        String baseUrl = prefs.getString("base_url", null);
        // The editor applies clear before the puts in the same edit, whatever their call order, so
        // base_url is written back after everything else is wiped.
        prefs.edit().clear().putString("base_url", baseUrl).apply();
    }
}
