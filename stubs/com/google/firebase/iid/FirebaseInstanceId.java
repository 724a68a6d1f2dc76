// Stand-in for Firebase Instance ID, which needs Google's servers: the token is made on the device,
// the same for the app process's lifetime.
package com.google.firebase.iid;

import android.app.Application;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.AppProcess;

import java.util.UUID;

public class FirebaseInstanceId {

    private static FirebaseInstanceId instance;

    private final Application app;
    private final String token = UUID.randomUUID().toString();

    private FirebaseInstanceId(Application app) {
        this.app = app;
    }

    public static synchronized FirebaseInstanceId getInstance() {
        Application current = AppProcess.current();
        if (instance == null || instance.app != current) {
            instance = new FirebaseInstanceId(current);
        }
        return instance;
    }

    public Task<InstanceIdResult> getInstanceId() {
        return Tasks.forResult(new InstanceIdResult(token));
    }
}
