// Stand-in for the Firebase Realtime Database client, whose server can't be had here: one node of
// the in-memory tree, addressed by its path. Listeners are called at once, on the calling thread.
package com.google.firebase.database;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;

public class DatabaseReference {
    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String name) {
        return new DatabaseReference(database, path + "/" + name);
    }

    /** Stores Gson's tree of the value here, replacing what was there; null removes the node. */
    public void setValue(Object value) {
        String[] names = names();
        JsonObject parent = database.root;
        for (int i = 0; i < names.length - 1; i++) {
            if (!(parent.get(names[i]) instanceof JsonObject)) {
                if (value == null) return;
                parent.add(names[i], new JsonObject());
            }
            parent = parent.getAsJsonObject(names[i]);
        }
        String last = names[names.length - 1];
        if (value == null) {
            parent.remove(last);
        } else {
            parent.add(last, new Gson().toJsonTree(value));
        }
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        JsonElement node = database.root;
        for (String name : names()) {
            node = node instanceof JsonObject ? ((JsonObject) node).get(name) : null;
        }
        listener.onDataChange(new DataSnapshot(node == null ? null : node.deepCopy()));
    }

    private String[] names() {
        return Arrays.stream(path.split("/")).filter(name -> !name.isEmpty()).toArray(String[]::new);
    }
}
