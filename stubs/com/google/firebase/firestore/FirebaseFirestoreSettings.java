/*
 * Stand-in for the Firestore client's settings: the folder that holds the collections' files.
 */
package com.google.firebase.firestore;

public class FirebaseFirestoreSettings {

    final String dir;

    FirebaseFirestoreSettings(String dir) {
        this.dir = dir;
    }

    @Override
    public String toString() {
        return "FirebaseFirestoreSettings{dir=" + dir + "}";
    }
}
