/*
 * Names the services a number can be compatible with and converts them to and from their JSON
 * strings. @JsonAdapter makes Gson use the nested Adapter, which goes through fromValue and
 * getValue instead of the constant names.
 */
package com.galtatix.wabi.phone_number.network.wabi.model.pojo;

import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

@JsonAdapter(ServiceCompatEnum.Adapter.class)
public enum ServiceCompatEnum {

    WHATSAPP("whatsapp"),

    WHATSAPP_BUSINESS("whatsapp_business"),

    MERCADO_LIBRE("mercado_libre");

    String value;

    ServiceCompatEnum(String value) {
        this.value = value;
    }

    /**
     * Exact, case-sensitive match on value: "whatsapp_business" gives WHATSAPP_BUSINESS, while
     * "WhatsApp", an unlisted service or null gives null.
     */
    public static ServiceCompatEnum fromValue(String text) {
        for (ServiceCompatEnum b : ServiceCompatEnum.values()) {
            if (String.valueOf(b.value).equals(text)) {
                return b;
            }
        }
        return null;
    }

    public String getValue() {
        return value;
    }

    /**
     * Gives the wire value, for example whatsapp_business, rather than the constant name.
     */
    public String toString() {
        return String.valueOf(value);
    }

    public static class Adapter extends TypeAdapter<ServiceCompatEnum> {
        @Override
        public void write(JsonWriter jsonWriter, ServiceCompatEnum enumeration) throws IOException {
            writeValue(jsonWriter, enumeration);
        }

        @Override
        public ServiceCompatEnum read(JsonReader jsonReader) throws IOException {
            return readValue(jsonReader);
        }

        public void writeValue(JsonWriter jsonWriter, ServiceCompatEnum enumeration) throws IOException {
            jsonWriter.value(enumeration.getValue());
        }

        /**
         * A service string that is not one of the three values becomes null in the parsed object.
         */
        public ServiceCompatEnum readValue(JsonReader jsonReader) throws IOException {
            return ServiceCompatEnum.fromValue(String.valueOf(jsonReader.nextString()));
        }
    }

}
