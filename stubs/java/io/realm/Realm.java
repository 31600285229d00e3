/*
 * Stand-in for Realm 0.87, whose API is not served and whose native engine does not run on the
 * JVM: a small object store with only the members this app calls. Objects live in memory and are
 * written, as JSON, to the file that the configuration names under the app's files directory at
 * each commit; the file is read, and migrated when its schema version is older, when the first
 * instance opens after setDefaultConfiguration.
 */
package io.realm;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

public class Realm {

    private static final Object LOCK = new Object();
    private static final ReentrantLock WRITE_LOCK = new ReentrantLock();

    private static RealmConfiguration sConfiguration;
    /**
     * The stored objects by class, or null until the file is read.
     */
    private static Map<Class<?>, List<RealmObject>> sTables;

    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        synchronized (LOCK) {
            sConfiguration = configuration;
            sTables = null;
        }
    }

    public static Realm getDefaultInstance() {
        synchronized (LOCK) {
            if (sTables == null) {
                sTables = load(sConfiguration);
            }
        }
        return new Realm();
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(clazz);
    }

    public void beginTransaction() {
        WRITE_LOCK.lock();
    }

    public void commitTransaction() {
        try {
            synchronized (LOCK) {
                save(sConfiguration, sTables);
            }
        } finally {
            WRITE_LOCK.unlock();
        }
    }

    /**
     * Instances hold nothing of their own, so closing one frees nothing.
     */
    public void close() {
    }

    /**
     * Replaces the stored object whose @PrimaryKey field equals the given one's, else adds it.
     */
    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        // Realm rejects this call outside a write transaction and returns a managed copy; this
        // stub stores and returns the very object passed, with no transaction check, and the
        // change is visible to other instances before any commit.
        Field key = primaryKey(object.getClass());
        synchronized (LOCK) {
            List<RealmObject> table = sTables.get(object.getClass());
            Object value = get(object, key);
            for (int i = 0; i < table.size(); i++) {
                if (value != null && value.equals(get(table.get(i), key))) {
                    table.set(i, object);
                    return object;
                }
            }
            table.add(object);
        }
        return object;
    }

    /**
     * Adds a new object; what its setters change before the commit is what is stored.
     */
    public <E extends RealmObject> E createObject(Class<E> clazz) {
        // Realm throws IllegalStateException when createObject is called outside a write
        // transaction; this stub adds the new object whether or not beginTransaction was called.
        try {
            E object = clazz.getDeclaredConstructor().newInstance();
            synchronized (LOCK) {
                sTables.get(clazz).add(object);
            }
            return object;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    static List<RealmObject> snapshot(Class<?> clazz) {
        synchronized (LOCK) {
            return new ArrayList<>(sTables.get(clazz));
        }
    }

    static void remove(Class<?> clazz, List<?> objects) {
        synchronized (LOCK) {
            sTables.get(clazz).removeAll(objects);
        }
    }

    static Object get(Object object, String name) {
        try {
            return get(object, object.getClass().getDeclaredField(name));
        } catch (NoSuchFieldException e) {
            throw new IllegalArgumentException("No field " + name + " in " + object.getClass().getSimpleName());
        }
    }

    private static Object get(Object object, Field field) {
        try {
            field.setAccessible(true);
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Field primaryKey(Class<?> clazz) {
        for (Field field : clazz.getDeclaredFields()) {
            if (field.isAnnotationPresent(io.realm.annotations.PrimaryKey.class)) {
                return field;
            }
        }
        throw new IllegalArgumentException(clazz.getSimpleName() + " has no primary key");
    }

    private static List<Field> storedFields(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        for (Field field : clazz.getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers())) {
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    private static Map<Class<?>, List<RealmObject>> load(RealmConfiguration configuration) {
        Map<Class<?>, List<RealmObject>> tables = new LinkedHashMap<>();
        for (Class<?> clazz : configuration.getClasses()) {
            tables.put(clazz, new ArrayList<RealmObject>());
        }
        File file = configuration.getFile();
        if (!file.exists()) {
            return tables;
        }
        try {
            JSONObject json = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            for (Map.Entry<Class<?>, List<RealmObject>> table : tables.entrySet()) {
                JSONArray rows = json.optJSONArray(table.getKey().getSimpleName());
                for (int i = 0; rows != null && i < rows.length(); i++) {
                    JSONObject row = rows.getJSONObject(i);
                    RealmObject object = (RealmObject) table.getKey().getDeclaredConstructor().newInstance();
                    for (Field field : storedFields(table.getKey())) {
                        if (row.has(field.getName())) {
                            field.set(object, field.getType() == int.class
                                    ? row.getInt(field.getName()) : row.getString(field.getName()));
                        }
                    }
                    table.getValue().add(object);
                }
            }
            long version = json.getLong("version");
            if (version < configuration.getSchemaVersion()) {
                configuration.getMigration().migrate(new DynamicRealm(configuration),
                        version, configuration.getSchemaVersion());
                save(configuration, tables);
            }
        } catch (IOException | JSONException | ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot read " + file, e);
        }
        return tables;
    }

    private static void save(RealmConfiguration configuration, Map<Class<?>, List<RealmObject>> tables) {
        try {
            JSONObject json = new JSONObject();
            json.put("version", configuration.getSchemaVersion());
            for (Map.Entry<Class<?>, List<RealmObject>> table : tables.entrySet()) {
                JSONArray rows = new JSONArray();
                for (RealmObject object : table.getValue()) {
                    JSONObject row = new JSONObject();
                    for (Field field : storedFields(table.getKey())) {
                        row.put(field.getName(), field.get(object));
                    }
                    rows.put(row);
                }
                json.put(table.getKey().getSimpleName(), rows);
            }
            File file = configuration.getFile();
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), json.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException | JSONException | IllegalAccessException e) {
            throw new IllegalStateException("Cannot write " + configuration.getFile(), e);
        }
    }
}
