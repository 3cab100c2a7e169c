// Stand-in for Firebase Realtime Database: in-memory tree per database URL.
package com.google.firebase.database;

import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class FirebaseDatabase {
    private static final Map<String, FirebaseDatabase> INSTANCES = new HashMap<>();
    Object root;
    final List<Object[]> listeners = new CopyOnWriteArrayList<>(); // {path, ValueEventListener}

    public static FirebaseDatabase getInstance() {
        return getInstance("default");
    }

    /**
     * Each URL string gets its own empty in-memory tree that lasts only for the process, unlike
     * Firebase, which syncs with its server.
     */
    public static synchronized FirebaseDatabase getInstance(String url) {
        FirebaseDatabase db = INSTANCES.get(url);
        if (db == null) INSTANCES.put(url, db = new FirebaseDatabase());
        return db;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    // Firebase order: integer keys first, numerically, then the rest as strings.
    static final Comparator<String> KEYS = (a, b) -> {
        boolean ia = a.matches("\\d{1,9}"), ib = b.matches("\\d{1,9}");
        return ia && ib ? Integer.compare(Integer.parseInt(a), Integer.parseInt(b)) : ia ? -1 : ib ? 1 : a.compareTo(b);
    };

    static Object get(Object node, String path) {
        for (String k : path.isEmpty() ? new String[0] : path.split("/")) {
            if (!(node instanceof Map)) return null;
            node = ((Map<?, ?>) node).get(k);
        }
        return node;
    }

    // Copies the maps along the path, so older roots stay unchanged for comparison.
    @SuppressWarnings("unchecked")
    private static Object put(Object node, String[] keys, int i, Object value) {
        if (i == keys.length) return value;
        Map<String, Object> map = new TreeMap<>(KEYS);
        if (node instanceof Map) map.putAll((Map<String, Object>) node);
        Object child = put(map.get(keys[i]), keys, i + 1, value);
        if (child == null) map.remove(keys[i]); else map.put(keys[i], child);
        return map.isEmpty() ? null : map;
    }

    void write(String path, Object value) {
        Object before;
        synchronized (this) {
            before = root;
            root = put(root, path.isEmpty() ? new String[0] : path.split("/"), 0, value);
        }
        for (Object[] l : listeners) {
            String p = (String) l[0];
            Object old = get(before, p), now = get(root, p);
            // Listeners run synchronously on the writing thread, unlike Firebase, which posts them
            // to the main thread.
            if (old == null ? now != null : !old.equals(now)) {
                ((ValueEventListener) l[1]).onDataChange(new DataSnapshot(p, now));
            }
        }
    }
}
