// Stand-in for Firebase Realtime Database: an immutable copy of a node's value.
package com.google.firebase.database;

import com.google.gson.Gson;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final String path;
    private final Object node;

    DataSnapshot(String path, Object node) {
        this.path = path;
        this.node = node;
    }

    // Plain tree: Map, List (for keys 0..n-1), String, Long, Double or Boolean.
    public Object getValue() {
        return plain(node);
    }

    public <T> T getValue(Class<T> valueType) {
        Gson gson = new Gson();
        // Mapped with Gson, not with Firebase's own bean mapper.
        return node == null ? null : gson.fromJson(gson.toJsonTree(getValue()), valueType);
    }

    public DataSnapshot child(String child) {
        String rel = child.replaceAll("/+", "/").replaceAll("^/|/$", "");
        return new DataSnapshot(path.isEmpty() ? rel : path + "/" + rel, FirebaseDatabase.get(node, rel));
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (node instanceof Map) {
            for (Object k : ((Map<?, ?>) node).keySet()) children.add(child((String) k));
        }
        return children;
    }

    private static Object plain(Object n) {
        if (!(n instanceof Map)) return n;
        Map<?, ?> map = (Map<?, ?>) n;
        boolean list = true;
        int i = 0;
        // Only keys exactly 0..n-1 become a List, while Firebase also lists sparse integer keys
        // and fills the gaps with nulls.
        for (Object k : map.keySet()) list &= k.equals(String.valueOf(i++));
        if (list) {
            List<Object> out = new ArrayList<>();
            for (Object v : map.values()) out.add(plain(v));
            return out;
        }
        Map<String, Object> out = new LinkedHashMap<>();
        for (Map.Entry<?, ?> e : map.entrySet()) out.put((String) e.getKey(), plain(e.getValue()));
        return out;
    }
}
