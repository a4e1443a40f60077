/*
 * Stand-in for a Firestore collection: get() reads <dir>/<name>.json. A missing or unreadable file
 * gives a failed Task.
 */
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class CollectionReference {

    private final String dir;
    private final String path;

    CollectionReference(String dir, String path) {
        this.dir = dir;
        this.path = path;
    }

    /**
     * Returns a finished Task from a local file; Firestore instead queries its server or cache.
     */
    public Task<QuerySnapshot> get() {
        try (Reader reader = Files.newBufferedReader(Paths.get(dir, path + ".json"), StandardCharsets.UTF_8)) {
            JsonArray documents = new JsonParser().parse(reader).getAsJsonArray();
            return Tasks.forResult(new QuerySnapshot(documents));
        } catch (Exception e) {
            return Tasks.forException(e);
        }
    }
}
