/* Stand-in for Firebase Realtime Database's DataSnapshot: the value read at a reference. */
package com.google.firebase.database;

public class DataSnapshot {

    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    public boolean exists() {
        return value != null;
    }

    /** A HashMap for an object node, a list for an array, else the plain value; null when absent. */
    public Object getValue() {
        return value;
    }
}
