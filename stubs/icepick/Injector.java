// Stand-in for the Icepick runtime (not served by a registry here): the base of the existing
// *$$Icepick classes (Object) and the helper (Helper) they save and restore fields with. Keys
// in the Bundle are the helper's prefix followed by the field name.
package icepick;

import android.os.Bundle;

import java.util.Map;

public class Injector {

    /**
     * Base of a generated class that saves and restores the @State fields of T.
     */
    public static class Object<T> extends Injector {

        public void restore(T target, Bundle state) {
        }

        public void save(T target, Bundle state) {
        }
    }

    public static class Helper {
        private final String prefix;
        private final Map<String, Bundler<?>> bundlers;

        public Helper(String prefix, Map<String, Bundler<?>> bundlers) {
            this.prefix = prefix;
            this.bundlers = bundlers;
        }

        public Boolean getBoxedBoolean(Bundle state, String key) {
            String fullKey = prefix + key;
            return state.containsKey(fullKey) ? state.getBoolean(fullKey) : null;
        }

        public void putBoxedBoolean(Bundle state, String key, Boolean value) {
            if (value != null) {
                state.putBoolean(prefix + key, value);
            }
        }

        public Integer getBoxedInt(Bundle state, String key) {
            String fullKey = prefix + key;
            return state.containsKey(fullKey) ? state.getInt(fullKey) : null;
        }

        public void putBoxedInt(Bundle state, String key, Integer value) {
            if (value != null) {
                state.putInt(prefix + key, value);
            }
        }

        @SuppressWarnings("unchecked")
        public <T> T getWithBundler(Bundle state, String key) {
            return ((Bundler<T>) bundler(key)).get(prefix + key, state);
        }

        @SuppressWarnings("unchecked")
        public <T> void putWithBundler(Bundle state, String key, T value) {
            ((Bundler<T>) bundler(key)).put(prefix + key, value, state);
        }

        private Bundler<?> bundler(String key) {
            Bundler<?> bundler = bundlers.get(key);
            if (bundler == null) {
                throw new IllegalStateException("No bundler for field " + key);
            }
            return bundler;
        }
    }
}
