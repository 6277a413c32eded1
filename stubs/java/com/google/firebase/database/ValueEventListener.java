// Stand-in for Firebase Realtime Database's ValueEventListener (the real SDK is not served here): receives the data at a location, now and after each change.
package com.google.firebase.database;

import android.support.annotation.NonNull;

public interface ValueEventListener {
    void onDataChange(@NonNull DataSnapshot dataSnapshot);

    void onCancelled(@NonNull DatabaseError databaseError);
}
