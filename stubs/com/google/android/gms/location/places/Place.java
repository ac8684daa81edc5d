// Stand-in for Google Places' Place (play-services-places cannot be had here): the place the
// autocomplete screen returns. Its id carries the address text the user typed; the place
// details web call (answered by the backend replacement) turns it into address components.
package com.google.android.gms.location.places;

public final class Place {

    private final String id;

    public Place(String id) {
        this.id = id;
    }

    /**
     * The place id.
     */
    public String getId() {
        return id;
    }

    @Override
    public String toString() {
        return "Place{" + id + "}";
    }
}
