package com.galtatix.wabi.phone_number.util.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.annimon.stream.Optional;

import org.parceler.ParcelConverter;
import org.parceler.ParcelWrapper;
import org.parceler.Parcels;

/**
 * Parcels an annimon Optional as a presence flag followed, when present, by its value. A value of
 * an @Parcel class travels wrapped by Parcels; any other value (String, ZonedDateTime, ...) goes
 * through Parcel.writeValue. A null Optional reads back as empty.
 */
public class OptionalWrapperConverter<T> implements ParcelConverter<Optional<T>> {

    private static final int ABSENT = 0;
    private static final int PRESENT = 1;

    @Override
    public void toParcel(Optional<T> input, Parcel parcel) {
        if (input == null || !input.isPresent()) {
            parcel.writeInt(ABSENT);
            return;
        }
        parcel.writeInt(PRESENT);
        T value = input.get();
        if (value.getClass().isAnnotationPresent(org.parceler.Parcel.class)) {
            parcel.writeValue(Parcels.wrap(value));
        } else {
            parcel.writeValue(value);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public Optional<T> fromParcel(Parcel parcel) {
        if (parcel.readInt() == ABSENT) {
            return Optional.empty();
        }
        Object value = parcel.readValue(OptionalWrapperConverter.class.getClassLoader());
        if (value instanceof ParcelWrapper) {
            value = Parcels.unwrap((Parcelable) value);
        }
        return Optional.ofNullable((T) value);
    }
}
