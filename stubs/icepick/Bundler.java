// Stand-in for the Icepick runtime (not served by a registry here): puts a value of a type that
// Bundle has no method for into a Bundle under a key, and gets it back.
package icepick;

import android.os.Bundle;

public interface Bundler<T> {

    void put(String key, T value, Bundle bundle);

    T get(String key, Bundle bundle);
}
