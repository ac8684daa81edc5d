/*
 * The two states of the app's UI, hidden or shown, that BaseApplication publishes.
 */
package com.galtatix.wabi.phone_number.application.base;

public enum AppVisibilityState {BACKGROUND, FOREGROUND}
