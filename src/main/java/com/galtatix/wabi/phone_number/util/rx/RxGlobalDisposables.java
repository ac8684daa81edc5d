package com.galtatix.wabi.phone_number.util.rx;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide subscriptions kept under a key, so a later caller can cancel the one started
 * earlier under the same key.
 */
public final class RxGlobalDisposables {
    public static final String USER_UPDATE = "USER_UPDATE";
    public static final String FCM_TOKEN = "FCM_TOKEN";

    private static final Map<String, Disposable> disposables = new HashMap<>();

    private RxGlobalDisposables() {
    }

    /**
     * Keeps the disposable under the key. One still held under that key is disposed first, so at
     * most one runs per key.
     */
    public static synchronized void add(String key, Disposable disposable) {
        Disposable previous = disposables.put(key, disposable);
        if (previous != null && previous != disposable) {
            previous.dispose();
        }
    }

    /**
     * Disposes and forgets what is held under the key; nothing happens when the key holds nothing.
     */
    public static synchronized void dispose(String key) {
        Disposable disposable = disposables.remove(key);
        if (disposable != null) {
            disposable.dispose();
        }
    }
}
