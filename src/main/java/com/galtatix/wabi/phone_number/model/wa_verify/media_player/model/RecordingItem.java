/*
 * A verification code id paired with the URL of its recording. The fields are package-private so
 * the parcel wrapper in this package reads and writes them directly.
 */
package com.galtatix.wabi.phone_number.model.wa_verify.media_player.model;

import java.io.Serializable;

import org.parceler.Parcel;

@Parcel
public class RecordingItem implements Serializable {

    String codeId;
    String recordingUrl;

    public RecordingItem(String codeId, String url) {
        this.codeId = codeId;
        this.recordingUrl = url;
    }

    public String getRecordingUrl() { return recordingUrl; }
    public String getCodeId() { return codeId; }
}
