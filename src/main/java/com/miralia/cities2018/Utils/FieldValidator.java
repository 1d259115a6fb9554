package com.miralia.cities2018.Utils;

import com.google.firebase.database.DataSnapshot;
import com.miralia.cities2018.Models.ModelUser;

public class FieldValidator {

    /**
     * True when the stored record holds the non-blank name, company and role that the sign-up form
     * requires.
     */
    public static boolean isSignUpComplete(DataSnapshot snapshot) {
        ModelUser user = snapshot.getValue(ModelUser.class);
        return user != null && filled(user.name) && filled(user.company) && filled(user.role);
    }

    private static boolean filled(String value) {
        return value != null && value.trim().length() > 0;
    }
}
