// Stand-in for Firebase Authentication (see FirebaseAuth): what a sign-in or sign-up gives.
package com.google.firebase.auth;

public class AuthResult {

    private final FirebaseUser user;

    AuthResult(FirebaseUser user) {
        this.user = user;
    }

    public FirebaseUser getUser() {
        return user;
    }
}
