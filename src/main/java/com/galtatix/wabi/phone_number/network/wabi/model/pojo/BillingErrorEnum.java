/*
 * Billing error codes held as wire strings, written through getValue and read through fromValue by
 * the nested Adapter, the same scheme AddressRequirementEnum uses.
 */
package com.galtatix.wabi.phone_number.network.wabi.model.pojo;

import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

@JsonAdapter(BillingErrorEnum.Adapter.class)
public enum BillingErrorEnum
{
    /**
     * The wire values differ in case: NO_PAYMENT_METHOD is uppercase and charge_failed is
     * lowercase. fromValue matches with equals, so "no_payment_method" maps to null.
     */
    NO_PAYMENT_METHOD("NO_PAYMENT_METHOD"), CHARGE_FAILED("charge_failed");
    String value;

    BillingErrorEnum(String value)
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

    public static BillingErrorEnum fromValue(String input)
    {
        for (BillingErrorEnum b : BillingErrorEnum.values())
        {
            if (String.valueOf(b.value).equals(input))
            {
                return b;
            }
        }
        // An unknown code yields null instead of an exception, so callers must handle a null enum
        // after parsing.
        return null;
    }

    public static class Adapter extends TypeAdapter<BillingErrorEnum>
    {
        @Override
        public void write(final JsonWriter jsonWriter, final BillingErrorEnum enumeration) throws IOException
        {
            jsonWriter.value(enumeration.getValue());
        }

        @Override
        public BillingErrorEnum read(JsonReader jsonReader) throws IOException
        {
            String value = String.valueOf(jsonReader.nextString());
            return BillingErrorEnum.fromValue(value);
        }
    }
}
