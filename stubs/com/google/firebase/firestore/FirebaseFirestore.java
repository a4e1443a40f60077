/*
 * Stand-in for the Firestore client (com.google.firebase:firebase-firestore is not served here).
 * Only what the app calls. A collection's documents are read from <dir>/<name>.json, a JSON array
 * of objects; <dir> is the system property "firestore.dir", stubs/firestore by default.
 */
package com.google.firebase.firestore;

public class FirebaseFirestore {

    private final FirebaseFirestoreSettings settings =
            new FirebaseFirestoreSettings(System.getProperty("firestore.dir", "stubs/firestore"));

    public static FirebaseFirestore getInstance() {
        return new FirebaseFirestore();
    }

    public FirebaseFirestoreSettings getFirestoreSettings() {
        return settings;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(settings.dir, collectionPath);
    }
}
