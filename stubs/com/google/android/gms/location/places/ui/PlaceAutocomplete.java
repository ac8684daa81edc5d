// Stand-in for Google Places' PlaceAutocomplete (play-services-places cannot be had here).
// IntentBuilder makes the Intent of the plain autocomplete screen PlaceAutocompleteActivity,
// started for result: RESULT_OK carries the Place (read with getPlace(context, data)), RESULT_CANCELED
// none. Building it fails with GooglePlayServicesNotAvailableException when the Play services
// package is not installed on the device.
package com.google.android.gms.location.places.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.maps.model.LatLngBounds;

public final class PlaceAutocomplete {

    public static final int MODE_OVERLAY = 2;
    public static final int RESULT_ERROR = 2;

    static final String EXTRA_MODE = "com.google.android.gms.location.places.ui.mode";
    static final String EXTRA_COUNTRY = "com.google.android.gms.location.places.ui.country";
    static final String EXTRA_TYPE_FILTER = "com.google.android.gms.location.places.ui.type_filter";
    static final String EXTRA_BOUNDS = "com.google.android.gms.location.places.ui.bounds";
    static final String EXTRA_PLACE_ID = "com.google.android.gms.location.places.ui.place_id";

    private static final String PLAY_SERVICES_PACKAGE = "com.google.android.gms";

    private PlaceAutocomplete() {
    }

    /**
     * The place in a RESULT_OK result.
     */
    public static Place getPlace(Context context, Intent data) {
        String id = data == null ? null : data.getStringExtra(EXTRA_PLACE_ID);
        return id == null ? null : new Place(id);
    }

    /**
     * The status of a result: success for a picked place, cancelled otherwise (this screen ends
     * in no other way).
     */
    public static Status getStatus(Context context, Intent data) {
        return getPlace(context, data) != null ? new Status(CommonStatusCodes.SUCCESS)
                : new Status(CommonStatusCodes.CANCELED, "No place picked");
    }

    public static class IntentBuilder {
        private final int mode;
        private AutocompleteFilter filter;
        private LatLngBounds bounds;

        public IntentBuilder(int mode) {
            this.mode = mode;
        }

        public IntentBuilder setFilter(AutocompleteFilter filter) {
            this.filter = filter;
            return this;
        }

        /**
         * The viewport the results are biased to.
         */
        public IntentBuilder setBoundsBias(LatLngBounds bounds) {
            this.bounds = bounds;
            return this;
        }

        public Intent build(Activity activity)
                throws GooglePlayServicesRepairableException, GooglePlayServicesNotAvailableException {
            try {
                activity.getPackageManager().getPackageInfo(PLAY_SERVICES_PACKAGE, 0);
            } catch (PackageManager.NameNotFoundException e) {
                throw new GooglePlayServicesNotAvailableException(ConnectionResult.SERVICE_MISSING);
            }
            Intent intent = new Intent(activity, PlaceAutocompleteActivity.class);
            intent.putExtra(EXTRA_MODE, mode);
            if (filter != null) {
                intent.putExtra(EXTRA_TYPE_FILTER, filter.getTypeFilter());
                intent.putExtra(EXTRA_COUNTRY, filter.getCountry());
            }
            if (bounds != null) {
                intent.putExtra(EXTRA_BOUNDS, bounds);
            }
            return intent;
        }
    }
}
