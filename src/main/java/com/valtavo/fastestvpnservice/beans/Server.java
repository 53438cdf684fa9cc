package com.valtavo.fastestvpnservice.beans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.Getter;
import lombok.Setter;

/**
 * The app's server bean: the same JSON object as the base class, with the fields that the lists
 * and comparators read.
 */
@Getter
@Setter
public class Server extends org.strongswan.android.data.Server {

    @Expose
    @SerializedName("server_name")
    private String server_name;

    /**
     * 1 means usable; any other value marks the server as locked.
     */
    @Expose
    @SerializedName("enable")
    private Integer enable;

    @Expose
    @SerializedName("ping")
    private int ping;

    @Expose
    @SerializedName("total_servers")
    private Integer totalServers;

    @Expose
    @SerializedName("distance")
    private Double distance;

    @Expose
    @SerializedName("connection_count")
    private Integer connection_count;
}
