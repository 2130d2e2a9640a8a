// Stand-in for the Firebase Realtime Database client, whose server can't be had here: why a read
// was cancelled. The in-memory database never cancels one.
package com.google.firebase.database;

public class DatabaseError {
    private final String message;

    public DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
