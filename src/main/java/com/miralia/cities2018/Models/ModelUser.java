/*
 * Holds nine profile strings. Firebase and Gson fill them by field name, and Android copies them
 * through a Parcel when a user travels between screens as an intent extra.
 */
package com.miralia.cities2018.Models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Profile stored at users/<uid>. Parcelable for the sign-up intent, plain fields for Gson.
 */
public class ModelUser implements Parcelable {

    /**
     * The fields are public and have no getters, so Firebase's getValue(ModelUser.class) maps
     * record keys straight onto them.
     */
    public String email, name, imageUrl, company, role, phone, linkedin, site, bio;

    /**
     * Firebase needs a no-argument constructor to build the object when it deserializes a record.
     */
    public ModelUser() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them, so a new field must be added at the
     * same position in both places; null strings survive the round trip.
     */
    protected ModelUser(Parcel in) {
        email = in.readString();
        name = in.readString();
        imageUrl = in.readString();
        company = in.readString();
        role = in.readString();
        phone = in.readString();
        linkedin = in.readString();
        site = in.readString();
        bio = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        for (String value : new String[]{email, name, imageUrl, company, role, phone, linkedin, site, bio}) {
            dest.writeString(value);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this to rebuild the user from a Parcelable intent extra.
     */
    public static final Creator<ModelUser> CREATOR = new Creator<ModelUser>() {
        @Override
        public ModelUser createFromParcel(Parcel in) {
            return new ModelUser(in);
        }

        @Override
        public ModelUser[] newArray(int size) {
            return new ModelUser[size];
        }
    };
}
