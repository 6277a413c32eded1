// Stand-in for Firebase Realtime Database's DatabaseError (the real SDK is not served here): the in-memory store never raises one.
package com.google.firebase.database;

/**
 * Empty here, whereas Firebase's DatabaseError carries a code, a message and details.
 */
public class DatabaseError {
}
