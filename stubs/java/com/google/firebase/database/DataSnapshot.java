// Stand-in for Firebase Realtime Database's DataSnapshot (the real SDK is not served here): an immutable copy of the data at one location.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final String key;
    /** null (absent), a leaf (Long, Double, String, Boolean) or an ordered LinkedHashMap of children. */
    private final Object value;

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public boolean exists() {
        return value != null;
    }

    /** Long, Double, String, Boolean, a Map<String, Object> (a fresh copy) for a node, or null. */
    public Object getValue() {
        // A node always comes back as a Map here, even when its keys are 0, 1, 2 and so on,
        // whereas Firebase may give a List; the typed getValue(Class) is also absent.
        return plainCopy(value);
    }

    public boolean hasChildren() {
        return value instanceof Map && !((Map<?, ?>) value).isEmpty();
    }

    /** Children in key order, or in the query's order for a query snapshot. */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            for (Map.Entry<String, Object> e : asMap(value).entrySet()) {
                children.add(new DataSnapshot(e.getKey(), e.getValue()));
            }
        }
        return children;
    }

    /** path may contain '/'. A missing child gives a snapshot that does not exist. */
    public DataSnapshot child(String path) {
        List<String> segments = FirebaseDatabase.splitPath(path);
        Object node = value;
        for (String segment : segments) {
            node = node instanceof Map ? asMap(node).get(segment) : null;
        }
        String childKey = segments.isEmpty() ? key : segments.get(segments.size() - 1);
        return new DataSnapshot(childKey, node);
    }

    public boolean hasChild(String path) {
        return child(path).exists();
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> asMap(Object node) {
        return (Map<String, Object>) node;
    }

    private static Object plainCopy(Object node) {
        if (!(node instanceof Map)) {
            return node;
        }
        Map<String, Object> copy = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : asMap(node).entrySet()) {
            copy.put(e.getKey(), plainCopy(e.getValue()));
        }
        return copy;
    }
}
