// Stand-in for Google Places' AutocompleteFilter (play-services-places cannot be had here): the
// place type and the country an autocomplete search is limited to.
package com.google.android.gms.location.places;

public final class AutocompleteFilter {

    private final int typeFilter;
    private final String country;

    private AutocompleteFilter(int typeFilter, String country) {
        this.typeFilter = typeFilter;
        this.country = country;
    }

    public int getTypeFilter() {
        return typeFilter;
    }

    /**
     * The ISO country code the search is limited to, or null for everywhere.
     */
    public String getCountry() {
        return country;
    }

    public static final class Builder {
        private int typeFilter;
        private String country;

        public Builder setTypeFilter(int typeFilter) {
            this.typeFilter = typeFilter;
            return this;
        }

        public Builder setCountry(String country) {
            this.country = country;
            return this;
        }

        public AutocompleteFilter build() {
            return new AutocompleteFilter(typeFilter, country);
        }
    }
}
