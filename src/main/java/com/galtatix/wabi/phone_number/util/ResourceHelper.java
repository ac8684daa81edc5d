/*
 * Reads a color attribute from the application's own theme by building a package context, applying
 * the theme id from its ApplicationInfo and resolving the attribute. The attribute lookup falls
 * back to defaultColor when it is unset. If the package lookup throws, the method returns 0 rather
 * than defaultColor.
 */
package com.galtatix.wabi.phone_number.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.TypedArray;

public class ResourceHelper {

    public static int getThemeColor(Context context, int resId, int defaultColor) {
        int themeColor = 0;
        String packageName = context.getPackageName();
        try {
            Context packageContext = context.createPackageContext(packageName, 0);
            ApplicationInfo applicationInfo =
                    context.getPackageManager().getApplicationInfo(packageName, 0);
            packageContext.setTheme(applicationInfo.theme);
            Resources.Theme theme = packageContext.getTheme();
            // The array holds only resId, so index 0 below refers to that attribute; recycle then
            // returns the TypedArray to the system pool.
            TypedArray attributes = theme.obtainStyledAttributes(new int[]{resId});
            themeColor = attributes.getColor(0, defaultColor);
            attributes.recycle();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return themeColor;
    }
}
