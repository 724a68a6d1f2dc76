// Stand-in for the Firebase Realtime Database SDK (see FirebaseDatabase). The in-process tree never
// refuses a read, so no error is ever made; listeners only name the type.
package com.google.firebase.database;

public class DatabaseError {
}
