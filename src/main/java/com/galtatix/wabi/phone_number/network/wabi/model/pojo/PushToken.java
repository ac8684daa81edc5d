/*
 * Pairs a push channel type with its token string for sending through Gson. @Expose marks both
 * fields for Gson instances configured to serialize only exposed fields, and Serializable lets the
 * object also go through Java serialization.
 */
package com.galtatix.wabi.phone_number.network.wabi.model.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PushToken implements Serializable {

    public static final String TYPE_FCM = "fcm";

    @Expose
    @SerializedName("type")
    private String type;

    @Expose
    @SerializedName("token")
    private String token;

    /**
     * Keeps a no-argument constructor for code that instantiates the class reflectively and then
     * sets its fields.
     */
    public PushToken() {
    }

    public PushToken(String type, String token) {
        this.type = type;
        this.token = token;
    }

    /**
     * @param token FCM token
     * @return PushToken instance for specified token.
     */
    public static PushToken FCM(String token){
        return new PushToken(TYPE_FCM, token);
    }

    public String getType() {
        return type;
    }

    public String getToken() {
        return token;
    }

    @Override
    public String toString() {
        return "PushToken{" +
                "type='" + type + '\'' +
                ", token='" + token + '\'' +
                '}';
    }
}
