// Stand-in for Firebase Storage (see FirebaseStorage): where an uploaded file is stored.
package com.google.firebase.storage;

public class StorageMetadata {

    private final String path;

    StorageMetadata(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
