/* Stand-in for Firebase Realtime Database's DatabaseReference: a path ("a/b") into the JSON file
 * /firebase-database.json on the class path. The file never changes, so a value listener hears
 * the value once, posted on the main thread. */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DatabaseReference {

    private static final String DATABASE = "/firebase-database.json";

    private final String path;

    DatabaseReference(String path) {
        this.path = path;
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        try {
            DataSnapshot snapshot = new DataSnapshot(read());
            mainHandler.post(() -> listener.onDataChange(snapshot));
        } catch (Exception e) {
            DatabaseError error = new DatabaseError("Cannot read " + DATABASE + ": " + e);
            mainHandler.post(() -> listener.onCancelled(error));
        }
        return listener;
    }

    /** The value at the path, as Firebase gives it (maps, lists, Long, Double, Boolean, String), or null. */
    private Object read() throws Exception {
        Object node = new JSONObject(readFile());
        for (String key : path.split("/")) {
            // Path segments are not checked for the characters Firebase forbids ('.', '#', '$',
            // '[', ']'); Firebase throws for such a path.
            if (key.isEmpty()) {
                continue;
            }
            if (!(node instanceof JSONObject)) {
                return null;
            }
            node = ((JSONObject) node).opt(key);
        }
        return toValue(node);
    }

    private static Object toValue(Object node) throws Exception {
        // An empty object or array gives an empty map or list, so exists() is true; Firebase keeps
        // no empty nodes and reports such a path as absent.
        if (node instanceof JSONObject) {
            JSONObject object = (JSONObject) node;
            Map<String, Object> map = new HashMap<>();
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, toValue(object.get(key)));
            }
            return map;
        }
        if (node instanceof JSONArray) {
            JSONArray array = (JSONArray) node;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(toValue(array.get(i)));
            }
            return list;
        }
        if (node instanceof Number) {
            Number number = (Number) node;
            return number.doubleValue() == number.longValue() ? (Object) number.longValue() : (Object) number.doubleValue();
        }
        return node == JSONObject.NULL ? null : node;
    }

    private static String readFile() throws Exception {
        try (InputStream in = DatabaseReference.class.getResourceAsStream(DATABASE)) {
            if (in == null) {
                throw new IllegalStateException("not on the class path");
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
