/*
 * Maps address-requirement constants to lowercase wire strings. Through @JsonAdapter, Gson uses
 * the nested Adapter, which writes getValue() and reads through fromValue instead of using the
 * constant names.
 */
package com.galtatix.wabi.phone_number.network.wabi.model.pojo;

import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

@JsonAdapter(AddressRequirementEnum.Adapter.class)
public enum AddressRequirementEnum
{
    NONE("none"), ANY("any"), LOCAL_PREFIX("local_prefix"), LOCAL_COUNTRY("local_country"), FOREIGN("foreign");
    String value;

    AddressRequirementEnum(String value)
    {
        this.value = value;
    }

    public String getValue()
    {
        return value;
    }

    @Override
    public String toString()
    {
        return String.valueOf(value);
    }

    /**
     * Does a linear, case-sensitive scan over the constants. For the input "local_prefix" it
     * returns LOCAL_PREFIX, while "LOCAL_PREFIX" or any unknown string returns null.
     */
    public static AddressRequirementEnum fromValue(String input)
    {
        for (AddressRequirementEnum b : AddressRequirementEnum.values())
        {
            if (String.valueOf(b.value).equals(input))
            {
                return b;
            }
        }
        return null;
    }

    public static class Adapter extends TypeAdapter<AddressRequirementEnum>
    {
        @Override
        public void write(final JsonWriter jsonWriter, final AddressRequirementEnum enumeration) throws IOException
        {
            jsonWriter.value(enumeration.getValue());
        }

        @Override
        public AddressRequirementEnum read(final JsonReader jsonReader) throws IOException
        {
            // nextString accepts string or number tokens. A JSON null token makes it throw
            // IllegalStateException instead of returning null.
            String value = String.valueOf(jsonReader.nextString());
            return AddressRequirementEnum.fromValue(value);
        }
    }
}
