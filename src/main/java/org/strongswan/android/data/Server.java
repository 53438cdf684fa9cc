/*
 * Describes one VPN server entry as read from JSON by Gson, each field bound to the key in its
 * SerializedName. Lombok generates a getter and setter for every field. Expose marks the fields
 * Gson keeps when built to skip unannotated ones, and Serializable lets the object go through Java
 * serialization.
 */
package org.strongswan.android.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class Server implements Serializable {

    @Expose
    @SerializedName("id")
    private Integer id;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("dns")
    private String dns;

    /**
     * Object-typed fields take whatever JSON value arrives, so Gson may store a string, a Double,
     * a list or a map here, and callers must check the type before casting.
     */
    @Expose
    @SerializedName("ip")
    private Object ip;

    @Expose
    @SerializedName("iso")
    private String iso;

    @Expose
    @SerializedName("continent")
    private String continent;

    @Expose
    @SerializedName("country")
    private String country;

    @Expose
    @SerializedName("state")
    private String state;

    @Expose
    @SerializedName("city")
    private Object city;

    @Expose
    @SerializedName("lg")
    private String lg;

    @Expose
    @SerializedName("lt")
    private String lt;

    @Expose
    @SerializedName("ipsec")
    private Object ipsec;

    /**
     * Boxed Booleans stay null when the key is missing, so null has to be handled apart from
     * false.
     */
    @Expose
    @SerializedName("active")
    private Boolean active;

    @Expose
    @SerializedName("is_trial")
    private Boolean isTrial;

    @Expose
    @SerializedName("is_favourited")
    private Boolean isFavourited;

    @Expose
    @SerializedName("port")
    private String port;

    @Expose
    @SerializedName("protocol")
    private String protocol;

    @Expose
    @SerializedName("remote_id")
    private Object remoteId;

    @Expose
    @SerializedName("flag")
    private String flag;
}
