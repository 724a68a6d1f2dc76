// Stand-in for the Firebase Realtime Database server and SDK, which no registry here serves. It does
// the real work in the app's process: one tree of values shared by every reference, with value and
// child events delivered on the main thread. State lives in memory, one tree per app process.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.firebase.AppProcess;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseDatabase {

    static final Gson GSON = new Gson();

    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<Object[]> childListeners = new ArrayList<>();
    // Nodes are never changed in place: a write copies the maps along its path, so an old root
    // still shows the tree as it was before the write.
    private Object root;
    private long lastPushTime;

    private FirebaseDatabase() {
    }

    public static FirebaseDatabase getInstance() {
        return AppProcess.instance(FirebaseDatabase.class, app -> new FirebaseDatabase());
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, Collections.emptyList());
    }

    public DatabaseReference getReference(String path) {
        return getReference().child(path);
    }

    synchronized String pushKey() {
        // Keys here are a dash and 13 hex digits of the time, unlike Firebase's 20-character push
        // IDs; both sort in push order.
        lastPushTime = Math.max(System.currentTimeMillis(), lastPushTime + 1);
        return String.format("-%013x", lastPushTime);
    }

    synchronized void set(List<String> path, Object value) {
        Object before = root;
        root = with(root, path, 0, toTree(GSON.toJsonTree(value)));
        for (Object[] registration : childListeners) {
            @SuppressWarnings("unchecked") List<String> at = (List<String>) registration[0];
            deliver((ChildEventListener) registration[1], children(get(before, at)), children(get(root, at)));
        }
    }

    synchronized void readOnce(List<String> path, ValueEventListener listener) {
        DataSnapshot snapshot = new DataSnapshot(last(path), get(root, path));
        main.post(() -> listener.onDataChange(snapshot));
    }

    synchronized void listenToChildren(List<String> path, ChildEventListener listener) {
        childListeners.add(new Object[]{path, listener});
        deliver(listener, Collections.emptyMap(), children(get(root, path)));
    }

    synchronized void stopListening(ChildEventListener listener) {
        childListeners.removeIf(registration -> registration[1] == listener);
    }

    // Posts the child events that lead from one set of children to the other, in key order.
    private void deliver(ChildEventListener listener, Map<String, Object> before, Map<String, Object> after) {
        for (Map.Entry<String, Object> child : before.entrySet()) {
            if (!after.containsKey(child.getKey())) {
                DataSnapshot removed = new DataSnapshot(child.getKey(), child.getValue());
                main.post(() -> listener.onChildRemoved(removed));
            }
        }
        String previous = null;
        for (Map.Entry<String, Object> child : after.entrySet()) {
            DataSnapshot snapshot = new DataSnapshot(child.getKey(), child.getValue());
            Object old = before.get(child.getKey());
            String previousKey = previous;
            if (old == null) {
                main.post(() -> listener.onChildAdded(snapshot, previousKey));
            } else if (!old.equals(child.getValue())) {
                main.post(() -> listener.onChildChanged(snapshot, previousKey));
            }
            previous = child.getKey();
        }
    }

    static String last(List<String> path) {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    private static Object get(Object node, List<String> path) {
        for (String key : path) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        }
        return node;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> children(Object node) {
        return node instanceof Map ? (Map<String, Object>) node : Collections.emptyMap();
    }

    private static Object with(Object node, List<String> path, int depth, Object value) {
        if (depth == path.size()) {
            return value;
        }
        // Keys sort as strings here, so a child "10" comes before "2"; Firebase orders keys that
        // parse as integers numerically, which changes the order of child events and their
        // previous keys.
        Map<String, Object> children = new TreeMap<>(children(node));
        Object child = with(children.get(path.get(depth)), path, depth + 1, value);
        if (child == null) {
            children.remove(path.get(depth));
        } else {
            children.put(path.get(depth), child);
        }
        return children.isEmpty() ? null : Collections.unmodifiableMap(children);
    }

    // An object is stored by its fields, as Gson writes them; null fields and empty maps vanish.
    private static Object toTree(JsonElement json) {
        // Gson reads every field, private ones too, and ignores @Exclude, whereas Firebase maps
        // public getters and public fields and honours @Exclude.
        if (json.isJsonObject()) {
            Map<String, Object> children = new TreeMap<>();
            for (Map.Entry<String, JsonElement> entry : json.getAsJsonObject().entrySet()) {
                Object child = toTree(entry.getValue());
                if (child != null) {
                    children.put(entry.getKey(), child);
                }
            }
            return children.isEmpty() ? null : Collections.unmodifiableMap(children);
        }
        if (json.isJsonArray()) {
            Map<String, Object> children = new TreeMap<>();
            for (int i = 0; i < json.getAsJsonArray().size(); i++) {
                Object child = toTree(json.getAsJsonArray().get(i));
                if (child != null) {
                    children.put(String.valueOf(i), child);
                }
            }
            return children.isEmpty() ? null : Collections.unmodifiableMap(children);
        }
        if (!json.isJsonPrimitive()) {
            return null;
        }
        JsonPrimitive leaf = json.getAsJsonPrimitive();
        if (leaf.isNumber()) {
            double number = leaf.getAsDouble();
            return number == Math.rint(number) && !Double.isInfinite(number) ? (Object) leaf.getAsLong() : (Object) number;
        }
        return leaf.isBoolean() ? (Object) leaf.getAsBoolean() : leaf.getAsString();
    }
}
