// Stand-in for Firebase Instance ID, which needs Google's servers: the token is made on the device,
// the same for the app process's lifetime.
package com.google.firebase.iid;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.AppProcess;

import java.util.UUID;

public class FirebaseInstanceId {

    private final String token = UUID.randomUUID().toString();

    private FirebaseInstanceId() {
    }

    public static FirebaseInstanceId getInstance() {
        return AppProcess.instance(FirebaseInstanceId.class, app -> new FirebaseInstanceId());
    }

    public Task<InstanceIdResult> getInstanceId() {
        return Tasks.forResult(new InstanceIdResult(token));
    }
}
