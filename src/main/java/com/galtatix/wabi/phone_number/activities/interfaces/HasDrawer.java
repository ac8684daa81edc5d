package com.galtatix.wabi.phone_number.activities.interfaces;

import com.mikepenz.materialdrawer.AccountHeader;
import com.mikepenz.materialdrawer.Drawer;

/**
 * A host activity that owns the navigation drawer and its account header, which its fragments
 * fill.
 */
public interface HasDrawer {
    Drawer getDrawer();

    AccountHeader getAccountHeader();
}
