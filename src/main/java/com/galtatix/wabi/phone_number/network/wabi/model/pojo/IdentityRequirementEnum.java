/*
 * Tells whether identity is required, mapping the constants NONE and REQUIRED to the JSON strings
 * "none" and "required" through the Adapter named by @JsonAdapter.
 */
package com.galtatix.wabi.phone_number.network.wabi.model.pojo;

import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * An enum informing if identity is required.
 */
@JsonAdapter(IdentityRequirementEnum.Adapter.class)
public enum IdentityRequirementEnum {

    NONE("none"),
    REQUIRED("required");

    String value;

    IdentityRequirementEnum(String value) {
        this.value = value;
    }

    /**
     * A linear, case-sensitive match against each constant's value; any other text gives null, so
     * "optional" and "REQUIRED" both return null.
     */
    public static IdentityRequirementEnum fromValue(String text) {
        for (IdentityRequirementEnum b : IdentityRequirementEnum.values()) {
            if (String.valueOf(b.value).equals(text)) {
                return b;
            }
        }
        return null;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }

    public static class Adapter extends TypeAdapter<IdentityRequirementEnum> {
        @Override
        public void write(final JsonWriter jsonWriter, final IdentityRequirementEnum enumeration) throws IOException {
            jsonWriter.value(enumeration.getValue());
        }

        @Override
        public IdentityRequirementEnum read(final JsonReader jsonReader) throws IOException {
            // nextString reads the token as text and the result goes through fromValue, so an
            // unknown string becomes a null field instead of an error.
            return IdentityRequirementEnum.fromValue(String.valueOf(jsonReader.nextString()));
        }
    }
}
