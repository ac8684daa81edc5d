/*
 * Converts ZonedDateTime to and from JSON strings. Reading requires an offset or zone in the text,
 * and parse failures are rethrown as JsonParseException with the bad text. Writing keeps only the
 * instant, in UTC.
 */
package com.galtatix.wabi.phone_number.network.common.gson;

import com.google.gson.JsonParseException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

import org.threeten.bp.ZonedDateTime;
import org.threeten.bp.format.DateTimeFormatter;
import org.threeten.bp.format.DateTimeParseException;

/**
 * Reads an ISO-8601 date-time with offset, e.g. "2026-12-16T10:00:00Z", and writes the instant in
 * UTC in that same form. JSON null reads as null.
 */
public class ZonedDateTimeAdapter extends TypeAdapter<ZonedDateTime>
{
    @Override
    public void write(JsonWriter out, ZonedDateTime value) throws IOException
    {
        if (value == null)
        {
            out.nullValue();
            return;
        }
        // The original offset is lost on write. A value at +02:00 reads back with zone Z: the same
        // instant, but not equal under equals().
        out.value(DateTimeFormatter.ISO_INSTANT.format(value.toInstant()));
    }

    @Override
    public ZonedDateTime read(JsonReader in) throws IOException
    {
        // The null token must be consumed here, or the reader would still be stuck on it for the
        // next value.
        if (in.peek() == JsonToken.NULL)
        {
            in.nextNull();
            return null;
        }
        // Gson's nextString also accepts a number token as its text, which then fails to parse
        // below. Objects, arrays and booleans throw from nextString itself.
        String text = in.nextString();
        try
        {
            // ISO_ZONED_DATE_TIME requires an offset and allows an optional bracketed region, so a
            // local time with no offset is rejected.
            return ZonedDateTime.parse(text, DateTimeFormatter.ISO_ZONED_DATE_TIME);
        }
        catch (DateTimeParseException e)
        {
            throw new JsonParseException("Not an ISO-8601 date-time: " + text, e);
        }
    }
}
