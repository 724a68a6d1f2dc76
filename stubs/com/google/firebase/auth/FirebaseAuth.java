// Stand-in for Firebase Authentication, a sign-in service that is not rebuilt here: accounts live in
// memory, one set per app process, and every call ends in a finished Task. It only lets the app's
// screens run; it checks nothing beyond the email and password it was given.
package com.google.firebase.auth;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.AppProcess;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class FirebaseAuth {

    public interface AuthStateListener {
        void onAuthStateChanged(FirebaseAuth firebaseAuth);
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, FirebaseUser> accounts = new HashMap<>();
    private final List<AuthStateListener> listeners = new CopyOnWriteArrayList<>();
    private FirebaseUser currentUser;

    private FirebaseAuth() {
    }

    public static FirebaseAuth getInstance() {
        return AppProcess.instance(FirebaseAuth.class, app -> new FirebaseAuth());
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /**
     * Failures here are plain Exceptions, not FirebaseAuthException subclasses such as Firebase's
     * collision or invalid-credential ones, and no minimum password length is enforced.
     */
    public Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        if (accounts.containsKey(email)) {
            return Tasks.forException(new Exception("The email address is already in use by another account."));
        }
        FirebaseUser user = new FirebaseUser(UUID.randomUUID().toString().replace("-", ""), password);
        accounts.put(email, user);
        return signedIn(user);
    }

    public Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        FirebaseUser user = accounts.get(email);
        if (user == null) {
            return Tasks.forException(new Exception("There is no account with this email."));
        }
        if (!user.password.equals(password)) {
            return Tasks.forException(new Exception("The password is invalid."));
        }
        return signedIn(user);
    }

    /**
     * Unlike Firebase, this sends no email; it only reports whether the account exists.
     */
    public Task<Void> sendPasswordResetEmail(String email) {
        return accounts.containsKey(email) ? Tasks.forResult(null)
                : Tasks.forException(new Exception("There is no account with this email."));
    }

    public void signOut() {
        currentUser = null;
        notifyListeners();
    }

    public void addAuthStateListener(AuthStateListener listener) {
        listeners.add(listener);
        main.post(() -> listener.onAuthStateChanged(this));
    }

    public void removeAuthStateListener(AuthStateListener listener) {
        listeners.remove(listener);
    }

    private Task<AuthResult> signedIn(FirebaseUser user) {
        currentUser = user;
        notifyListeners();
        return Tasks.forResult(new AuthResult(user));
    }

    private void notifyListeners() {
        for (AuthStateListener listener : listeners) {
            main.post(() -> listener.onAuthStateChanged(this));
        }
    }
}
