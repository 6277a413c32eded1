// Stand-in for Firebase Realtime Database's Query (the real SDK is not served here): a location, optionally ordered by a child and limited, that can be watched.
package com.google.firebase.database;

import java.util.List;

public class Query {
    final FirebaseDatabase database;
    final List<String> path;
    /** Child path to order the children by, or null for key order. */
    final List<String> orderByChild;
    /** Keep only the first n children, or null for all. */
    final Integer limitToFirst;

    Query(FirebaseDatabase database, List<String> path, List<String> orderByChild, Integer limitToFirst) {
        this.database = database;
        this.path = path;
        this.orderByChild = orderByChild;
        this.limitToFirst = limitToFirst;
    }

    /**
     * Orders children by the value of this child (may contain '/'): children without it first,
     * then false, true, numbers ascending, strings, nodes; ties by key.
     */
    public Query orderByChild(String key) {
        // Replaces an earlier order here; Firebase throws if a query is ordered twice.
        return new Query(database, path, FirebaseDatabase.splitPath(key), limitToFirst);
    }

    public Query limitToFirst(int limit) {
        if (limit <= 0) {
            throw new IllegalArgumentException("limit must be a positive integer");
        }
        // Replaces an earlier limit here; Firebase throws if a limit is set twice.
        return new Query(database, path, orderByChild, limit);
    }

    /**
     * Calls the listener at once with the current data, then again (on the writing thread) after
     * every setValue at, under or above this location. Returns the listener.
     */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.addListener(this, listener);
        return listener;
    }

    /** Stops the calls to this listener for this location. */
    public void removeEventListener(ValueEventListener listener) {
        database.removeListener(this, listener);
    }
}
