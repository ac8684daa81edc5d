// Stand-in for Fabric (crash reporting and Answers cannot be had here): records in the log the
// kits it is started with and does nothing else.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

import java.util.Arrays;

public final class Fabric {

    private static final String TAG = "Fabric";

    private Fabric() {
    }

    public static void with(Context context, Kit... kits) {
        Log.i(TAG, "started with " + Arrays.toString(kits));
    }
}
