/* Stand-in for Firebase Realtime Database's FirebaseDatabase: the database is the JSON file
 * /firebase-database.json on the class path (see DatabaseReference). */
package com.google.firebase.database;

public class FirebaseDatabase {

    private static final FirebaseDatabase instance = new FirebaseDatabase();

    private FirebaseDatabase() {
    }

    public static FirebaseDatabase getInstance() {
        return instance;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(path);
    }
}
