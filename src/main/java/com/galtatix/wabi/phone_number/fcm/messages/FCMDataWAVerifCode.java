/*
 * Holds a verification message's code, code id and recording URL, copied as raw strings from the
 * "code", "code_id" and "recording_url" entries; any missing entry stays null.
 */
package com.galtatix.wabi.phone_number.fcm.messages;

import java.util.Map;

public class FCMDataWAVerifCode extends FCMData {
    private final String code;
    private final String recordingUrl;
    private final String codeId;

    public FCMDataWAVerifCode(Map<String, String> map) {
        super("wa_verification_code");
        code = map.get("code");
        recordingUrl = map.get("recording_url");
        codeId = map.get("code_id");
    }

    public String getCode() {
        return code;
    }

    public String getRecordingUrl() {
        return recordingUrl;
    }

    public String getCodeId() {
        return codeId;
    }
}
