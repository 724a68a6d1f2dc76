// Stand-in for Firebase Authentication (see FirebaseAuth): one account.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseUser {

    private final String uid;
    String password;

    FirebaseUser(String uid, String password) {
        this.uid = uid;
        this.password = password;
    }

    public String getUid() {
        return uid;
    }

    /**
     * Always succeeds, unlike Firebase, which may demand a recent sign-in.
     */
    public Task<Void> updatePassword(String password) {
        this.password = password;
        return Tasks.forResult(null);
    }
}
