/*
 * Stand-in for the ADA ORM (not served): a small working replacement over Android's SQLite.
 * The set is a list of entities of one class; fill() reads its table into the list and save()
 * writes the list back as the table's rows. Each field marked @TableField is one column, kept as
 * JSON text so that nested objects are stored too.
 */
package com.desandroid.framework.ada;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.desandroid.framework.ada.annotations.Table;
import com.desandroid.framework.ada.annotations.TableField;
import com.desandroid.framework.ada.exceptions.AdaFrameworkException;
import com.google.gson.Gson;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class ObjectSet<T> extends ArrayList<T> {

    private static final long serialVersionUID = 1L;
    private static final Gson GSON = new Gson();

    private final transient Class<T> entityClass;
    private final transient ObjectContext context;
    private final transient String table;
    private final transient Map<String, Field> columns = new LinkedHashMap<String, Field>();

    public ObjectSet(Class<T> entityClass, ObjectContext context) throws AdaFrameworkException {
        this.entityClass = entityClass;
        this.context = context;
        Table t = entityClass.getAnnotation(Table.class);
        this.table = t != null ? t.name() : entityClass.getSimpleName();
        for (Class<?> c = entityClass; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                TableField column = f.getAnnotation(TableField.class);
                if (column != null && !columns.containsKey(column.name())) {
                    f.setAccessible(true);
                    columns.put(column.name(), f);
                }
            }
        }
    }

    private SQLiteDatabase database() {
        SQLiteDatabase db = context.getDatabase();
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"" + table + "\" (_id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (String name : columns.keySet()) {
            sql.append(", \"").append(name).append("\" TEXT");
        }
        db.execSQL(sql.append(')').toString());
        return db;
    }

    /** Replaces the contents of this set with the rows of its table. */
    public synchronized void fill() throws AdaFrameworkException {
        clear();
        Cursor cursor = database().query("\"" + table + "\"", null, null, null, null, null, "_id");
        try {
            Constructor<T> constructor = entityClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            while (cursor.moveToNext()) {
                T entity = constructor.newInstance();
                for (Map.Entry<String, Field> column : columns.entrySet()) {
                    String json = cursor.getString(cursor.getColumnIndexOrThrow(column.getKey()));
                    if (json != null) {
                        column.getValue().set(entity, GSON.fromJson(json, column.getValue().getGenericType()));
                    }
                }
                add(entity);
            }
        } catch (ReflectiveOperationException e) {
            throw new AdaFrameworkException(e);
        } finally {
            cursor.close();
        }
    }

    /** Writes the contents of this set as the rows of its table, in one transaction. */
    public synchronized void save() throws AdaFrameworkException {
        SQLiteDatabase db = database();
        db.beginTransaction();
        try {
            db.delete("\"" + table + "\"", null, null);
            for (T entity : this) {
                ContentValues values = new ContentValues();
                for (Map.Entry<String, Field> column : columns.entrySet()) {
                    Object value = column.getValue().get(entity);
                    values.put("\"" + column.getKey() + "\"", value == null ? null : GSON.toJson(value));
                }
                db.insert("\"" + table + "\"", null, values);
            }
            db.setTransactionSuccessful();
        } catch (IllegalAccessException e) {
            throw new AdaFrameworkException(e);
        } finally {
            db.endTransaction();
        }
    }
}
