/*
 * Stand-in for a Firestore query result: the documents of one collection file.
 */
package com.google.firebase.firestore;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

public class QuerySnapshot {

    private final JsonArray documents;

    QuerySnapshot(JsonArray documents) {
        this.documents = documents;
    }

    public <T> List<T> toObjects(Class<T> clazz) {
        Gson gson = new Gson();
        List<T> objects = new ArrayList<>();
        for (JsonElement document : documents) {
            // Maps each JSON object with Gson, field by field; Firestore uses its own class
            // mapper.
            objects.add(gson.fromJson(document, clazz));
        }
        return objects;
    }

    @Override
    public String toString() {
        return "QuerySnapshot{" + documents.size() + " documents}";
    }
}
