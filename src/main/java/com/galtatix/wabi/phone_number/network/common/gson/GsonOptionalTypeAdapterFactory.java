/*
 * Gson factory that hands every value whose raw type is Optional to OptionalAdapter and declines
 * all other types.
 */
package com.galtatix.wabi.phone_number.network.common.gson;

import com.annimon.stream.Optional;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

public class GsonOptionalTypeAdapterFactory implements TypeAdapterFactory
{
    @Override @SuppressWarnings("unchecked")
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type)
    {
        if (type.getRawType() == Optional.class)
        {
            return OptionalAdapter.create(gson, type);
        }
        else
            {
            // Returning null tells Gson this factory does not handle the type, so Gson tries the
            // next factory or its built-in adapters.
            return null;
        }
    }
}
