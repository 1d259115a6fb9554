// Replacement for Firebase Realtime Database: a failed read (the in-memory tree has none).
package com.google.firebase.database;

public class DatabaseError {
}
