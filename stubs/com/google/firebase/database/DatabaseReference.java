// Stand-in for the Firebase Realtime Database SDK (see FirebaseDatabase): a path into the shared tree.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DatabaseReference {

    private final FirebaseDatabase database;
    private final List<String> path;

    DatabaseReference(FirebaseDatabase database, List<String> path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String pathString) {
        List<String> childPath = new ArrayList<>(path);
        for (String segment : pathString.split("/")) {
            if (!segment.isEmpty()) {
                childPath.add(segment);
            }
        }
        return new DatabaseReference(database, Collections.unmodifiableList(childPath));
    }

    /** A child with a new unique key that sorts after the keys pushed before it. */
    public DatabaseReference push() {
        return child(database.pushKey());
    }

    public String getKey() {
        return FirebaseDatabase.last(path);
    }

    public void setValue(Object value) {
        database.set(path, value);
    }

    public void removeValue() {
        database.set(path, null);
    }

    /** Everything is held in this process already: nothing to keep in sync. */
    public void keepSynced(boolean keepSynced) {
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        database.readOnce(path, listener);
    }

    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        database.listenToChildren(path, listener);
        return listener;
    }

    public void removeEventListener(ChildEventListener listener) {
        database.stopListening(listener);
    }
}
