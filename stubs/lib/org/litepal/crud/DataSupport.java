// Stand-in for the LitePal ORM (not served by Maven Central): the base class of the beans stored in SQLite.
// Table = the bean class's simple name in lower case; columns = its non-static, non-transient fields
// (and those of its superclasses below DataSupport) plus "id integer primary key autoincrement".
// A numeric field named id holds the row id.
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class DataSupport {

    private static final Set<Class<?>> ready = new HashSet<>();
    private static SQLiteDatabase readyDb;

    private long baseObjId;

    public static ClusterQuery where(String... conditions) {
        return new ClusterQuery(conditions);
    }

    public static <T> List<T> findAll(Class<T> modelClass) {
        return find(modelClass, new String[0]);
    }

    public static int deleteAll(Class<?> modelClass, String... conditions) {
        return db(modelClass).delete(table(modelClass), selection(conditions), args(conditions));
    }

    public static int updateAll(Class<?> modelClass, ContentValues values, String... conditions) {
        return db(modelClass).update(table(modelClass), values, selection(conditions), args(conditions));
    }

    public static <T extends DataSupport> void saveAll(Collection<T> collection) {
        for (T model : collection) {
            model.save();
        }
    }

    public boolean save() {
        SQLiteDatabase db = db(getClass());
        ContentValues values = new ContentValues();
        try {
            for (Field f : fields(getClass())) {
                put(values, f.getName(), f.get(this));
            }
            if (baseObjId > 0) {
                return db.update(table(getClass()), values, "id = ?", new String[]{"" + baseObjId}) > 0;
            }
            baseObjId = db.insert(table(getClass()), null, values);
            setId(this, baseObjId);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        return baseObjId > 0;
    }

    static <T> List<T> find(Class<T> modelClass, String[] conditions) {
        List<T> list = new ArrayList<>();
        Cursor c = db(modelClass).query(table(modelClass), null, selection(conditions), args(conditions), null, null, null);
        try {
            while (c.moveToNext()) {
                T model = modelClass.getDeclaredConstructor().newInstance();
                for (Field f : fields(modelClass)) {
                    read(c, c.getColumnIndex(f.getName()), f, model);
                }
                long id = c.getLong(c.getColumnIndex("id"));
                ((DataSupport) model).baseObjId = id;
                setId(model, id);
                list.add(model);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        } finally {
            c.close();
        }
        return list;
    }

    private static String table(Class<?> modelClass) {
        return modelClass.getSimpleName().toLowerCase();
    }

    private static String selection(String[] conditions) {
        return conditions == null || conditions.length == 0 ? null : conditions[0];
    }

    private static String[] args(String[] conditions) {
        return conditions == null || conditions.length < 2 ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
    }

    /** The table's columns: stored fields except id. */
    private static List<Field> fields(Class<?> modelClass) {
        List<Field> list = new ArrayList<>();
        for (Class<?> c = modelClass; c != null && c != DataSupport.class && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int modifiers = f.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || f.isSynthetic()
                        || type(f.getType()) == null || f.getName().equalsIgnoreCase("id")) {
                    continue;
                }
                f.setAccessible(true);
                list.add(f);
            }
        }
        return list;
    }

    /**
     * Only these field types get a column in this stub; LitePal also stores char and
     * java.util.Date fields, which this stub leaves out of the table without any error.
     */
    private static String type(Class<?> t) {
        if (t == String.class) return "text";
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class
                || t == short.class || t == Short.class || t == boolean.class || t == Boolean.class) return "integer";
        if (t == double.class || t == Double.class || t == float.class || t == Float.class) return "real";
        return null;
    }

    /** The database, with the class's table created (and missing columns added) on first use. */
    private static SQLiteDatabase db(Class<?> modelClass) {
        SQLiteDatabase db = LitePal.getDatabase();
        synchronized (ready) {
            if (db != readyDb) {
                ready.clear();
                readyDb = db;
            }
            if (!ready.contains(modelClass)) {
                String table = table(modelClass);
                // This stub creates a class's table and adds its missing columns the first time
                // the class is used, and never drops a column; LitePal builds tables from the
                // classes listed in litepal.xml and alters them when the version there goes up.
                db.execSQL("create table if not exists \"" + table + "\" (id integer primary key autoincrement)");
                Set<String> have = new HashSet<>();
                Cursor c = db.rawQuery("pragma table_info(\"" + table + "\")", null);
                while (c.moveToNext()) {
                    have.add(c.getString(c.getColumnIndex("name")).toLowerCase());
                }
                c.close();
                for (Field f : fields(modelClass)) {
                    if (have.add(f.getName().toLowerCase())) {
                        db.execSQL("alter table \"" + table + "\" add column \"" + f.getName() + "\" " + type(f.getType()));
                    }
                }
                ready.add(modelClass);
            }
        }
        return db;
    }

    private static void put(ContentValues values, String key, Object v) {
        if (v == null) values.putNull(key);
        else if (v instanceof Boolean) values.put(key, (Boolean) v ? 1 : 0);
        else if (v instanceof Double || v instanceof Float) values.put(key, ((Number) v).doubleValue());
        else if (v instanceof Number) values.put(key, ((Number) v).longValue());
        else values.put(key, v.toString());
    }

    private static void read(Cursor c, int i, Field f, Object model) throws IllegalAccessException {
        if (i < 0) return;
        Class<?> t = f.getType();
        if (c.isNull(i)) {
            if (!t.isPrimitive()) f.set(model, null);
        } else if (t == String.class) f.set(model, c.getString(i));
        else if (t == int.class || t == Integer.class) f.set(model, c.getInt(i));
        else if (t == long.class || t == Long.class) f.set(model, c.getLong(i));
        else if (t == short.class || t == Short.class) f.set(model, c.getShort(i));
        else if (t == boolean.class || t == Boolean.class) f.set(model, c.getInt(i) != 0);
        else if (t == double.class || t == Double.class) f.set(model, c.getDouble(i));
        else if (t == float.class || t == Float.class) f.set(model, c.getFloat(i));
    }

    private static void setId(Object model, long id) throws IllegalAccessException {
        for (Class<?> c = model.getClass(); c != null && c != DataSupport.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (f.getName().equalsIgnoreCase("id") && !Modifier.isStatic(f.getModifiers())) {
                    f.setAccessible(true);
                    Class<?> t = f.getType();
                    if (t == int.class || t == Integer.class) f.set(model, (int) id);
                    else if (t == long.class || t == Long.class) f.set(model, id);
                    return;
                }
            }
        }
    }
}
