package com.a.a;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for an outside object-store library that no registry serves. It hands on to Android's
 * SQLite: a table per entity class, made from its public instance fields (String as TEXT, the rest
 * as INTEGER) when first needed, with the field "id" as the key.
 */
public class a_2 {
    private final SQLiteDatabase db;
    private final Set<Class<?>> tables = new HashSet<>();
    private boolean debug;

    private a_2(SQLiteDatabase db) {
        this.db = db;
    }

    public static a_2 a(Context context, String name) {
        return new a_2(context.openOrCreateDatabase(name, Context.MODE_PRIVATE, null));
    }

    /** Turns logging of each statement on or off. */
    public void a(boolean debug) {
        this.debug = debug;
    }

    /** Inserts the entity, writes its new id into it and returns that id. */
    public long a(Object entity) {
        ContentValues values = values(entity);
        long id = db.insert(table(entity.getClass()), null, values);
        log("insert " + values + ": id " + id);
        try {
            entity.getClass().getField("id").setLong(entity, id);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(e);
        }
        return id;
    }

    /** Updates the row with the entity's id; returns the rows changed. */
    public int b(Object entity) {
        ContentValues values = values(entity);
        String[] id = id(entity);
        log("update " + values + " where id = " + id[0]);
        return db.update(table(entity.getClass()), values, "id = ?", id);
    }

    /** Deletes the row with the entity's id; returns the rows changed. */
    public int c(Object entity) {
        String[] id = id(entity);
        log("delete where id = " + id[0]);
        return db.delete(table(entity.getClass()), "id = ?", id);
    }

    /** Every stored row of the query's class, each as a new object. */
    public <T> List<T> a(com.a.a.a.b.d<T> query) {
        List<T> result = new ArrayList<>();
        try (Cursor cursor = db.query(table(query.a), null, null, null, null, null, null)) {
            while (cursor.moveToNext()) {
                T entity = query.a.getDeclaredConstructor().newInstance();
                for (Field field : fields(query.a, true)) {
                    int column = cursor.getColumnIndexOrThrow(field.getName());
                    if (field.getType() == String.class) {
                        field.set(entity, cursor.getString(column));
                    } else if (field.getType() == int.class) {
                        field.setInt(entity, cursor.getInt(column));
                    } else {
                        field.setLong(entity, cursor.getLong(column));
                    }
                }
                result.add(entity);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(e);
        }
        log("query " + query.a.getSimpleName() + ": " + result.size() + " rows");
        return result;
    }

    private String table(Class<?> entityClass) {
        String name = entityClass.getSimpleName();
        if (tables.add(entityClass)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + name + " (id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field field : fields(entityClass, false)) {
                sql.append(", ").append(field.getName()).append(field.getType() == String.class ? " TEXT" : " INTEGER");
            }
            log(sql.append(')').toString());
            db.execSQL(sql.toString());
        }
        return name;
    }

    private static List<Field> fields(Class<?> entityClass, boolean withId) {
        List<Field> fields = new ArrayList<>();
        for (Field field : entityClass.getFields()) {
            if (!Modifier.isStatic(field.getModifiers()) && (withId || !field.getName().equals("id"))) {
                fields.add(field);
            }
        }
        return fields;
    }

    private static ContentValues values(Object entity) {
        ContentValues values = new ContentValues();
        try {
            for (Field field : fields(entity.getClass(), false)) {
                values.putObject(field.getName(), field.get(entity));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalArgumentException(e);
        }
        return values;
    }

    private static String[] id(Object entity) {
        try {
            return new String[]{String.valueOf(entity.getClass().getField("id").get(entity))};
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private void log(String message) {
        if (debug) {
            Log.d("a_2", message);
        }
    }
}
