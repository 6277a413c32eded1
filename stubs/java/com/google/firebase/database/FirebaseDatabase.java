// Stand-in for Firebase Realtime Database (the real SDK is not served here): one in-memory tree shared by the whole app, with synchronous listeners.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The tree lives in the instance; setting the static field {@code instance} to null (e.g. by
 * reflection in a test) starts over with an empty tree and no listeners. All access to the tree is
 * synchronized on the instance; listeners run on the caller's thread, outside the lock.
 */
public class FirebaseDatabase {

    private static FirebaseDatabase instance;

    /** Firebase key order: keys that are 32-bit integers first, numerically, then the rest as strings. */
    static final Comparator<String> KEY_ORDER = new Comparator<String>() {
        @Override
        public int compare(String a, String b) {
            Integer ia = asInt(a), ib = asInt(b);
            if (ia != null && ib != null) {
                return ia.compareTo(ib);
            }
            if (ia != null) {
                return -1;
            }
            if (ib != null) {
                return 1;
            }
            return a.compareTo(b);
        }
    };

    /** null when empty, a leaf (Long, Double, String, Boolean), or a TreeMap (KEY_ORDER) of children. */
    private Object tree;
    private final List<Registration> registrations = new ArrayList<>();

    private FirebaseDatabase() {
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    /** path may contain '/'; "" or "/" is the root. */
    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, splitPath(path));
    }

    // ---- used by Query / DatabaseReference ----

    void addListener(Query query, ValueEventListener listener) {
        DataSnapshot snapshot;
        synchronized (this) {
            registrations.add(new Registration(query, listener));
            snapshot = snapshot(query);
        }
        // The first value arrives before addValueEventListener returns, whereas Firebase delivers
        // it later on the main thread.
        listener.onDataChange(snapshot);
    }

    synchronized void removeListener(Query query, ValueEventListener listener) {
        for (int i = registrations.size() - 1; i >= 0; i--) {
            Registration r = registrations.get(i);
            if (r.listener == listener && r.query.path.equals(query.path)) {
                registrations.remove(i);
            }
        }
    }

    void write(List<String> path, Object value) {
        Object normalized = normalize(value);
        List<ValueEventListener> listeners = new ArrayList<>();
        List<DataSnapshot> snapshots = new ArrayList<>();
        synchronized (this) {
            tree = put(tree, path, 0, normalized);
            for (Registration r : registrations) {
                if (isPrefix(r.query.path, path) || isPrefix(path, r.query.path)) {
                    listeners.add(r.listener);
                    snapshots.add(snapshot(r.query));
                }
            }
        }
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onDataChange(snapshots.get(i));
        }
    }

    /**
     * Any characters are kept here, whereas Firebase rejects paths and keys containing '.', '#',
     * '$', '[' or ']'.
     */
    static List<String> splitPath(String path) {
        List<String> segments = new ArrayList<>();
        if (path != null) {
            for (String s : path.split("/")) {
                if (!s.isEmpty()) {
                    segments.add(s);
                }
            }
        }
        return segments;
    }

    // ---- tree ----

    private DataSnapshot snapshot(Query query) {
        Object node = tree;
        for (String segment : query.path) {
            node = node instanceof Map ? asMap(node).get(segment) : null;
        }
        String key = query.path.isEmpty() ? null : query.path.get(query.path.size() - 1);
        if (!(node instanceof Map) || (query.orderByChild == null && query.limitToFirst == null)) {
            return new DataSnapshot(key, copy(node));
        }
        List<Map.Entry<String, Object>> children = new ArrayList<>(asMap(node).entrySet());
        final List<String> orderBy = query.orderByChild;
        if (orderBy != null) {
            Collections.sort(children, new Comparator<Map.Entry<String, Object>>() {
                @Override
                public int compare(Map.Entry<String, Object> a, Map.Entry<String, Object> b) {
                    int c = compareValues(valueAt(a.getValue(), orderBy), valueAt(b.getValue(), orderBy));
                    return c != 0 ? c : KEY_ORDER.compare(a.getKey(), b.getKey());
                }
            });
        }
        if (query.limitToFirst != null && children.size() > query.limitToFirst) {
            children = children.subList(0, query.limitToFirst);
        }
        Map<String, Object> result = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : children) {
            result.put(e.getKey(), copy(e.getValue()));
        }
        return new DataSnapshot(key, result.isEmpty() ? null : result);
    }

    /** Returns the new node for this level; null means the node is gone. */
    private static Object put(Object node, List<String> path, int index, Object value) {
        if (index == path.size()) {
            return value;
        }
        if (value == null && !(node instanceof Map)) {
            return node; // nothing to delete below a leaf or an absent node
        }
        Map<String, Object> map = node instanceof Map ? asMap(node) : new TreeMap<String, Object>(KEY_ORDER);
        String key = path.get(index);
        Object child = put(map.get(key), path, index + 1, value);
        if (child == null) {
            map.remove(key);
        } else {
            map.put(key, child);
        }
        return map.isEmpty() ? null : map;
    }

    /** Converts a written value to the stored form; empty maps become null. */
    private static Object normalize(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean) {
            return value;
        }
        if (value instanceof Integer || value instanceof Long || value instanceof Short || value instanceof Byte) {
            return ((Number) value).longValue();
        }
        if (value instanceof Double || value instanceof Float) {
            double d = ((Number) value).doubleValue();
            if (d == Math.rint(d) && d >= Long.MIN_VALUE && d <= Long.MAX_VALUE) {
                return (long) d;
            }
            return d;
        }
        if (value instanceof Map) {
            Map<String, Object> map = new TreeMap<>(KEY_ORDER);
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                Object child = normalize(e.getValue());
                if (child != null) {
                    // A non-String key becomes its string form here, whereas Firebase refuses a
                    // Map whose keys are not Strings.
                    map.put(String.valueOf(e.getKey()), child);
                }
            }
            return map.isEmpty() ? null : map;
        }
        // A List reaches this line and throws, whereas Firebase stores it as a node with keys 0,
        // 1, 2 and so on.
        throw new IllegalArgumentException("Unsupported value type: " + value.getClass().getName());
    }

    /** Deep copy into LinkedHashMaps that keep the current order. */
    private static Object copy(Object node) {
        if (!(node instanceof Map)) {
            return node;
        }
        Map<String, Object> copy = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : asMap(node).entrySet()) {
            copy.put(e.getKey(), copy(e.getValue()));
        }
        return copy;
    }

    private static Object valueAt(Object node, List<String> path) {
        for (String segment : path) {
            node = node instanceof Map ? asMap(node).get(segment) : null;
        }
        return node;
    }

    /** null, then false, true, then numbers, then strings, then nodes. */
    private static int compareValues(Object a, Object b) {
        int ra = rank(a), rb = rank(b);
        if (ra != rb) {
            return ra < rb ? -1 : 1;
        }
        if (a instanceof Boolean) {
            return ((Boolean) a).compareTo((Boolean) b);
        }
        if (a instanceof Long && b instanceof Long) {
            return ((Long) a).compareTo((Long) b);
        }
        if (a instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        if (a instanceof String) {
            return ((String) a).compareTo((String) b);
        }
        return 0;
    }

    private static int rank(Object v) {
        if (v == null) {
            return 0;
        }
        if (v instanceof Boolean) {
            return 1;
        }
        if (v instanceof Number) {
            return 2;
        }
        if (v instanceof String) {
            return 3;
        }
        return 4;
    }

    private static boolean isPrefix(List<String> prefix, List<String> path) {
        return prefix.size() <= path.size() && path.subList(0, prefix.size()).equals(prefix);
    }

    private static Integer asInt(String s) {
        if (s.isEmpty() || s.length() > 11) {
            return null;
        }
        try {
            int v = Integer.parseInt(s);
            return String.valueOf(v).equals(s) ? v : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> asMap(Object node) {
        return (Map<String, Object>) node;
    }

    private static final class Registration {
        final Query query;
        final ValueEventListener listener;

        Registration(Query query, ValueEventListener listener) {
            this.query = query;
            this.listener = listener;
        }
    }
}
