// Stand-in for Firebase Realtime Database's DatabaseReference (the real SDK is not served here): a location in the in-memory tree that can be written.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DatabaseReference extends Query {

    private static long lastPushTime;
    private static int pushCounter;

    DatabaseReference(FirebaseDatabase database, List<String> path) {
        super(database, path, null, null);
    }

    /** path may contain '/'. */
    public DatabaseReference child(String path) {
        List<String> childPath = new ArrayList<>(this.path);
        childPath.addAll(FirebaseDatabase.splitPath(path));
        return new DatabaseReference(database, childPath);
    }

    /** A new child whose key is unique and sorts, as a string, after every earlier pushed key. */
    public DatabaseReference push() {
        return child(nextPushKey());
    }

    /**
     * Writes value here. A Map becomes child nodes (recursively), null deletes the node (empty
     * parents go too), whole numbers are stored as Long; Strings, Booleans and other Doubles as
     * they are. Other types throw IllegalArgumentException.
     */
    public void setValue(Object value) {
        // Lists and bean objects throw here, though Firebase stores them, and nothing is returned
        // where Firebase gives back a Task.
        database.write(path, value);
    }

    /** "-" + 13-digit milliseconds + 6-digit counter, never going backwards. */
    private static synchronized String nextPushKey() {
        long now = System.currentTimeMillis();
        if (now > lastPushTime) {
            lastPushTime = now;
            pushCounter = 0;
        } else if (++pushCounter > 999999) {
            lastPushTime++;
            pushCounter = 0;
        }
        return String.format(Locale.ROOT, "-%013d%06d", lastPushTime, pushCounter);
    }
}
