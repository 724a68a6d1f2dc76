// Stand-in (not the real Firebase SDK): tells the other stand-ins which app process they serve.
// The real services outlive the app; these keep their state in memory, one state per Application.
package com.google.firebase;

import android.app.Application;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

public final class AppProcess {

    private static final Map<Class<?>, Object[]> INSTANCES = new HashMap<>();

    private AppProcess() {
    }

    /** The one instance of a stand-in for the running app process, made anew for a new process. */
    public static synchronized <T> T instance(Class<T> type, Function<Application, T> create) {
        Application app = current();
        Object[] held = INSTANCES.get(type);
        if (held == null || held[0] != app) {
            held = new Object[]{app, create.apply(app)};
            INSTANCES.put(type, held);
        }
        return type.cast(held[1]);
    }

    /** The running Application, as the framework's ActivityThread knows it. */
    private static Application current() {
        try {
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
