/*
 * Creates a profile record under users/<uid> in the Firebase Realtime Database by reading that
 * node once and writing the given user only if the read finds nothing there.
 */
package com.miralia.cities2018.Managers;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.miralia.cities2018.Models.ModelUser;

public class UserManager {

    /**
     * Writes users/<uid> only when nothing is stored there yet.
     */
    public void createUserIfNotExist(String uid, final ModelUser user) {
        // The reference is final so that the anonymous listener can write to the same node it has
        // just read.
        final DatabaseReference userChild = FirebaseDatabase.getInstance().getReference().child("users").child(uid);
        // A single-value listener reads the node once and then detaches, so later changes to the
        // record never trigger another write.
        userChild.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                if (!snapshot.exists()) {
                    userChild.setValue(user);
                }
            }

            // If the read is cancelled, for example by database rules, nothing is written and the
            // caller is not told.
            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
    }
}
