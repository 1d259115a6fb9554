// Stand-in for Firebase Authentication's signed-in account.
package com.google.firebase.auth;

import android.net.Uri;

public class FirebaseUser {

    private final String uid, email;

    FirebaseUser(String uid, String email) {
        this.uid = uid;
        this.email = email;
    }

    public String getUid() {
        return uid;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return null;
    }

    public Uri getPhotoUrl() {
        return null;
    }

    /** Removes the account; a signed-in session of it ends too. */
    public void delete() {
        FirebaseAuth auth = FirebaseAuth.getInstance();
        auth.accounts.remove(email);
        if (auth.getCurrentUser() == this) {
            auth.signOut();
        }
    }
}
