// Stand-in for Firebase Realtime Database: a path in the in-memory tree.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.math.BigDecimal;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicLong;

public class DatabaseReference {
    private static final AtomicLong PUSH_COUNT = new AtomicLong();
    private final FirebaseDatabase db;
    private final String path;

    DatabaseReference(FirebaseDatabase db, String path) {
        this.db = db;
        this.path = path;
    }

    public DatabaseReference child(String child) {
        StringBuilder p = new StringBuilder(path);
        for (String k : child.split("/")) {
            if (!k.isEmpty()) p.append(p.length() == 0 ? "" : "/").append(k);
        }
        return new DatabaseReference(db, p.toString());
    }

    // Keys sort in the order they were made, like Firebase push ids.
    public DatabaseReference push() {
        // Keys are a dash, 13 millisecond digits and a 6-digit counter, unlike Firebase's
        // 20-character push ids.
        return child(String.format("-%013d%06d", System.currentTimeMillis(), PUSH_COUNT.incrementAndGet() % 1000000));
    }

    public String getKey() {
        return path.isEmpty() ? null : path.substring(path.lastIndexOf('/') + 1);
    }

    public Task<Void> setValue(Object value) {
        // Written at once through Gson, and the returned task is already complete, unlike
        // Firebase, which completes it after the server confirms.
        db.write(path, value == null ? null : toNode(new Gson().toJsonTree(value)));
        return Tasks.forResult(null);
    }

    public Task<Void> removeValue() {
        return setValue(null);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        db.listeners.add(new Object[]{path, listener});
        // Fires at once on the calling thread, unlike Firebase, which delivers listener callbacks
        // later on the main thread.
        listener.onDataChange(new DataSnapshot(path, FirebaseDatabase.get(db.root, path)));
        return listener;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        listener.onDataChange(new DataSnapshot(path, FirebaseDatabase.get(db.root, path)));
    }

    public void removeEventListener(ValueEventListener listener) {
        for (Object[] l : db.listeners) {
            if (l[0].equals(path) && l[1] == listener) db.listeners.remove(l);
        }
    }

    // Stored form: maps (arrays as index-keyed maps), String, Boolean, Long or Double; empty nodes vanish.
    private static Object toNode(JsonElement e) {
        if (e.isJsonPrimitive()) {
            if (!e.getAsJsonPrimitive().isNumber()) return e.getAsJsonPrimitive().isBoolean() ? (Object) e.getAsBoolean() : e.getAsString();
            BigDecimal n = e.getAsBigDecimal();
            return n.stripTrailingZeros().scale() <= 0 ? (Object) n.longValue() : (Object) n.doubleValue();
        }
        Map<String, Object> map = new TreeMap<>(FirebaseDatabase.KEYS);
        if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) putNode(map, String.valueOf(i), a.get(i));
        } else if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> c : ((JsonObject) e).entrySet()) putNode(map, c.getKey(), c.getValue());
        }
        return map.isEmpty() ? null : map;
    }

    private static void putNode(Map<String, Object> map, String key, JsonElement e) {
        Object v = toNode(e);
        if (v != null) map.put(key, v);
    }
}
