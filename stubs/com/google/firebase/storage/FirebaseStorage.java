// Stand-in for Firebase Storage, whose server no registry serves: files "uploaded" are copied under
// the app's files folder, at the reference's path. One store per app process.
package com.google.firebase.storage;

import android.app.Application;

import com.google.firebase.AppProcess;

import java.io.File;

public class FirebaseStorage {

    final Application app;

    private FirebaseStorage(Application app) {
        this.app = app;
    }

    public static FirebaseStorage getInstance() {
        return AppProcess.instance(FirebaseStorage.class, FirebaseStorage::new);
    }

    /** The bucket's root; every bucket is kept in the same folder. */
    public StorageReference getReferenceFromUrl(String url) {
        return new StorageReference(this, "");
    }

    File fileAt(String path) {
        return new File(app.getFilesDir(), path);
    }
}
