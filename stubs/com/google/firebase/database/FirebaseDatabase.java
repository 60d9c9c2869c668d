// Stand-in for Firebase Realtime Database's FirebaseDatabase (com.google.firebase:firebase-database):
// one in-memory tree per process, with push keys and value listeners. Nothing leaves the process.
package com.google.firebase.database;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    /** Maps objects by their fields; a Date is kept as epoch milliseconds. */
    static final Gson GSON = new GsonBuilder().registerTypeAdapter(Date.class, new TypeAdapter<Date>() {
        @Override
        public void write(JsonWriter out, Date value) throws IOException {
            out.value(value.getTime());
        }

        @Override
        public Date read(JsonReader in) throws IOException {
            return new Date(in.nextLong());
        }
    }.nullSafe()).create();

    /** The whole tree: null, or a leaf (String, Long, Double, Boolean), or a TreeMap of children. */
    private Object root;
    private final List<Map.Entry<String, ValueEventListener>> listeners = new ArrayList<>();
    private long lastKey;

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(join("", path));
    }

    /** Joins two slash-separated paths, dropping empty segments. */
    static String join(String base, String path) {
        StringBuilder sb = new StringBuilder();
        for (String s : (base + "/" + path).split("/")) {
            if (!s.isEmpty()) {
                sb.append(sb.length() == 0 ? "" : "/").append(s);
            }
        }
        return sb.toString();
    }

    /** A fresh copy of the value at the path (null where nothing is stored). */
    Object read(String path) {
        Object node = root;
        for (String s : split(path)) {
            if (!(node instanceof Map)) {
                return null;
            }
            node = ((Map<?, ?>) node).get(s);
        }
        return toTree(node);
    }

    /** Stores the value at the path (null removes it), then tells the listeners concerned. */
    void write(String path, Object value) {
        root = put(root, split(path), 0, toTree(value));
        for (Map.Entry<String, ValueEventListener> e : new ArrayList<>(listeners)) {
            String p = e.getKey();
            if (p.isEmpty() || path.isEmpty() || p.equals(path)
                    || p.startsWith(path + "/") || path.startsWith(p + "/")) {
                e.getValue().onDataChange(new DataSnapshot(read(p)));
            }
        }
    }

    void listen(String path, ValueEventListener listener) {
        listeners.add(new AbstractMap.SimpleImmutableEntry<>(path, listener));
        listener.onDataChange(new DataSnapshot(read(path)));
    }

    /** Unique keys; each later key sorts after the earlier ones (fixed-width hex of a rising count). */
    synchronized String nextKey() {
        lastKey = Math.max(System.currentTimeMillis() * 1000, lastKey + 1);
        return String.format("-%016x", lastKey);
    }

    private static String[] split(String path) {
        return path.isEmpty() ? new String[0] : path.split("/");
    }

    @SuppressWarnings("unchecked")
    private static Object put(Object node, String[] seg, int i, Object value) {
        if (i == seg.length) {
            return value;
        }
        Map<String, Object> map = node instanceof Map ? (Map<String, Object>) node : new TreeMap<String, Object>();
        Object child = put(map.get(seg[i]), seg, i + 1, value);
        if (child == null) {
            map.remove(seg[i]);
        } else {
            map.put(seg[i], child);
        }
        return map.isEmpty() ? null : map;
    }

    /** Any value (a leaf, a Map, or an object mapped by its fields) as a new tree. */
    static Object toTree(Object value) {
        return value == null ? null : fromJson(GSON.toJsonTree(value));
    }

    private static Object fromJson(JsonElement e) {
        if (e.isJsonNull()) {
            return null;
        }
        if (e.isJsonPrimitive()) {
            JsonPrimitive p = e.getAsJsonPrimitive();
            if (p.isBoolean()) {
                return p.getAsBoolean();
            }
            if (p.isString()) {
                return p.getAsString();
            }
            String n = p.getAsString();
            return n.matches("-?\\d+") ? (Object) Long.valueOf(n) : (Object) Double.valueOf(n);
        }
        Map<String, Object> map = new TreeMap<>();
        if (e.isJsonArray()) {
            int i = 0;
            for (JsonElement c : e.getAsJsonArray()) {
                Object v = fromJson(c);
                if (v != null) {
                    map.put(String.valueOf(i), v);
                }
                i++;
            }
        } else {
            for (Map.Entry<String, JsonElement> c : e.getAsJsonObject().entrySet()) {
                Object v = fromJson(c.getValue());
                if (v != null) {
                    map.put(c.getKey(), v);
                }
            }
        }
        return map.isEmpty() ? null : map;
    }
}
