/*
 * Converts annimon Optional values to and from JSON by handing the wrapped value to a Gson adapter
 * resolved from the Optional's type argument, with an absent value written and read as JSON null.
 * create builds that delegate adapter, and write and read simply forward to writeOptional and
 * readOptional.
 */
package com.galtatix.wabi.phone_number.network.common.gson;

import com.annimon.stream.Optional;
import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class OptionalAdapter<T> extends TypeAdapter<Optional<T>>
{
    private final TypeAdapter<T> valueAdapter;

    public OptionalAdapter(TypeAdapter<T> valueAdapter)
    {
        this.valueAdapter = valueAdapter;
    }

    public void writeOptional(JsonWriter out, Optional<T> value) throws IOException
    {
        // A null reference and an empty Optional both become JSON null, so after a round trip a
        // null field reads back as Optional.empty().
        if (null == value)
        {
            out.nullValue();
            return;
        }
        if (!value.isPresent())
        {
            out.nullValue();
            return;
        }
        valueAdapter.write(out, value.get());
    }

    public Optional<T> readOptional(JsonReader in) throws IOException
    {
        if (in.peek() == JsonToken.NULL)
        {
            // The null token has to be consumed so the reader advances to the next value.
            in.nextNull();
            return Optional.empty();
        }

        return Optional.of(valueAdapter.read(in));
    }

    public static OptionalAdapter create(Gson gson, TypeToken type)
    {
        TypeAdapter<?> valueAdapter;
        Type t = type.getType();
        // For Optional<String> the first type argument is String, so the String adapter is used. A
        // raw Optional carries no argument and falls back to the Object adapter, and any other
        // kind of Type is rejected.
        if (t instanceof ParameterizedType)
        {
            valueAdapter = gson.getAdapter(TypeToken.get(((ParameterizedType) t).getActualTypeArguments()[0]));
        }
        else if (t instanceof Class)
        {
            valueAdapter = gson.getAdapter(Object.class);
        }
        else
        {
            throw new JsonIOException("Unexpected type type:" + String.valueOf(t.getClass()));
        }

        return new OptionalAdapter(valueAdapter);
    }

    @Override
    public void write(JsonWriter out, Optional<T> value) throws IOException
    {
        writeOptional(out, value);
    }

    @Override
    public Optional<T> read(JsonReader in) throws IOException
    {
        return readOptional(in);
    }
}
