// Stand-in for Firebase Realtime Database's DatabaseError (the real SDK is not served here): a plain error with a message; the in-memory store never raises one.
package com.google.firebase.database;

public class DatabaseError {
    private final String message;

    public DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "DatabaseError: " + message;
    }
}
