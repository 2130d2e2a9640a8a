// Stand-in for the Firebase Realtime Database client, whose server can't be had here: a small
// working in-memory database, one JSON tree per process, read and written through Gson.
package com.google.firebase.database;

import com.google.gson.JsonObject;

public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    final JsonObject root = new JsonObject();

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    /** The node at a '/'-separated path; it need not exist yet. */
    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, path);
    }
}
