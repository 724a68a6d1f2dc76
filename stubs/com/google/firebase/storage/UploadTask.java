// Stand-in for Firebase Storage (see FirebaseStorage). An upload here finishes at once, so putFile
// hands back a finished Task of this snapshot.
package com.google.firebase.storage;

public final class UploadTask {

    private UploadTask() {
    }

    public static class TaskSnapshot {

        private final StorageMetadata metadata;

        TaskSnapshot(StorageMetadata metadata) {
            this.metadata = metadata;
        }

        public StorageMetadata getMetadata() {
            return metadata;
        }
    }
}
