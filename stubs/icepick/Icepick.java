// Stand-in for the Icepick runtime (not served by a registry here): finds the *$$Icepick class
// of a target (of its class, or else of the nearest superclass that has one) and runs it, so
// the existing *$$Icepick files save and restore the @State fields. A target with none is left
// alone.
package icepick;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public final class Icepick {

    private static final Injector.Object<java.lang.Object> NONE = new Injector.Object<>();
    private static final Map<Class<?>, Injector.Object<java.lang.Object>> INJECTORS = new HashMap<>();

    private Icepick() {
    }

    public static <T> void saveInstanceState(T target, Bundle state) {
        injectorFor(target.getClass()).save(target, state);
    }

    public static <T> void restoreInstanceState(T target, Bundle state) {
        injectorFor(target.getClass()).restore(target, state);
    }

    @SuppressWarnings("unchecked")
    private static synchronized Injector.Object<java.lang.Object> injectorFor(Class<?> targetClass) {
        Injector.Object<java.lang.Object> injector = INJECTORS.get(targetClass);
        if (injector != null) {
            return injector;
        }
        String name = targetClass.getName();
        if (name.startsWith("android.") || name.startsWith("java.") || targetClass.getSuperclass() == null) {
            injector = NONE;
        } else {
            try {
                Class<?> injectorClass = Class.forName(name + "$$Icepick", true, targetClass.getClassLoader());
                injector = (Injector.Object<java.lang.Object>) injectorClass.getDeclaredConstructor().newInstance();
            } catch (ClassNotFoundException e) {
                injector = injectorFor(targetClass.getSuperclass());
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("Unable to run the state injector of " + name, e);
            }
        }
        INJECTORS.put(targetClass, injector);
        return injector;
    }
}
