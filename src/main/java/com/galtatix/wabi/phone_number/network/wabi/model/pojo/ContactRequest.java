/*
 * Carries one contact request as Gson maps it from JSON: its folder, sender, receive time,
 * recipient, id, message text and read flag. setRead is the only setter, and toString prints every
 * field, putting quotes around the string ones.
 */
package com.galtatix.wabi.phone_number.network.wabi.model.pojo;

import com.google.gson.annotations.SerializedName;

import org.threeten.bp.ZonedDateTime;

public class ContactRequest {

	@SerializedName(value = "folder")
    private FolderEnum folder;

	@SerializedName(value = "from")
    private From from;

	@SerializedName(value = "date_received")
    private ZonedDateTime dateReceived;

	@SerializedName(value = "to")
    private String to;

	@SerializedName(value = "id")
    private String id;

	@SerializedName(value = "message")
    private String message;

	/**
	 * A Boolean object rather than a primitive, so it stays null when the JSON has no "read"
	 * value.
	 */
	@SerializedName(value = "read")
    private Boolean read;

    public From getFrom() {
        return from;
    }

    public ZonedDateTime getDateReceived() {
        return dateReceived;
    }

    public String getId() {
        return id;
    }

    public String getMessage() {
        return message;
    }

    public Boolean getRead() {
        return read;
    }

    public void setRead(Boolean read) {
        this.read = read;
    }

    @Override
    public String toString() {
        return "ContactRequest{" +
                "folder=" + folder +
                ", from=" + from +
                ", dateReceived=" + dateReceived +
                ", to='" + to + '\'' +
                ", id='" + id + '\'' +
                ", message='" + message + '\'' +
                ", read=" + read +
                '}';
    }
}
