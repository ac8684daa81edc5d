/*
 * Holds one name and value pair, read by Gson from the JSON keys "header" and "value".
 */
package com.galtatix.wabi.phone_number.network.wabi.model.pojo;

import com.google.gson.annotations.SerializedName;

public class Header {

	@SerializedName(value = "header")
	String header;

	@SerializedName(value = "value")
	String value;

    public String getHeader() {
        return header;
    }

    public String getValue() {
        return value;
    }
}
