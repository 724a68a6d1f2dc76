// Stand-in (not the real Firebase SDK): tells the other stand-ins which app process they serve.
// The real services outlive the app; these keep their state in memory, one state per Application.
package com.google.firebase;

import android.app.Application;

public final class AppProcess {

    private AppProcess() {
    }

    /** The running Application, as the framework's ActivityThread knows it. */
    public static Application current() {
        try {
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
