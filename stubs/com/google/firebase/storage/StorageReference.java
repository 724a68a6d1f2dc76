// Stand-in for Firebase Storage (see FirebaseStorage): a path in the store.
package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StorageReference {

    private final FirebaseStorage storage;
    private final String path;

    StorageReference(FirebaseStorage storage, String path) {
        this.storage = storage;
        this.path = path;
    }

    public StorageReference child(String pathString) {
        return new StorageReference(storage, path + "/" + pathString);
    }

    public String getPath() {
        return path.isEmpty() ? "/" : path;
    }

    /** Copies the file's bytes into the store; fails when the file can't be read. */
    public Task<UploadTask.TaskSnapshot> putFile(Uri uri) {
        // Gives a finished Task instead of an UploadTask, so there is no progress, pause or
        // cancel, and a failure is an IOException rather than a StorageException.
        File target = storage.fileAt(path);
        target.getParentFile().mkdirs();
        try (InputStream in = storage.app.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (IOException | RuntimeException e) {
            target.delete();
            return Tasks.forException(e instanceof IOException ? (IOException) e : new IOException(e));
        }
        return Tasks.forResult(new UploadTask.TaskSnapshot(new StorageMetadata(path.substring(1))));
    }
}
