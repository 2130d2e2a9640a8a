// Stand-in for the Firebase Realtime Database client, whose server can't be had here: the answer to
// a single read.
package com.google.firebase.database;

public interface ValueEventListener {
    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
