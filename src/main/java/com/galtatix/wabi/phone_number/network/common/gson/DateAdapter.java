/*
 * Converts java.util.Date to and from JSON. Reading hands the string to ZonedDateTimeAdapter, so
 * it accepts exactly what that adapter accepts, and keeps only the instant. Writing prints the
 * instant in UTC with ISO_INSTANT.
 */
package com.galtatix.wabi.phone_number.network.common.gson;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.Date;

import org.threeten.bp.DateTimeUtils;
import org.threeten.bp.ZonedDateTime;
import org.threeten.bp.format.DateTimeFormatter;

/**
 * java.util.Date in the same ISO-8601 form as ZonedDateTimeAdapter, e.g. "2026-12-16T10:00:00Z".
 */
public class DateAdapter extends TypeAdapter<Date>
{
    private final ZonedDateTimeAdapter zonedDateTimeAdapter = new ZonedDateTimeAdapter();

    @Override
    public void write(JsonWriter out, Date value) throws IOException
    {
        if (value == null)
        {
            out.nullValue();
            return;
        }
        // ISO_INSTANT always prints UTC with a trailing Z and shows fractional seconds only when
        // they are non-zero.
        out.value(DateTimeFormatter.ISO_INSTANT.format(DateTimeUtils.toInstant(value)));
    }

    @Override
    public Date read(JsonReader in) throws IOException
    {
        // This null check cannot be left to the delegate: it would return null, and the toInstant
        // call below would then throw.
        if (in.peek() == JsonToken.NULL)
        {
            in.nextNull();
            return null;
        }
        ZonedDateTime dateTime = zonedDateTimeAdapter.read(in);
        // The offset is dropped here. For example, "12:00+02:00" reads as the instant 10:00Z and
        // is written back in the Z form.
        return DateTimeUtils.toDate(dateTime.toInstant());
    }
}
