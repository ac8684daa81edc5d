package com.galtatix.wabi.phone_number.activities.interfaces;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;

/**
 * A host activity with a bottom navigation bar. getCurrentTab gives the position of the tab the
 * calling fragment shows in, where that fragment puts its badge.
 */
public interface HasBottomNavigation {
    AHBottomNavigation getBottomNavigation();

    int getCurrentTab();
}
