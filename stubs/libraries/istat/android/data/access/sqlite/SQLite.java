// Stand-in for the istat android data-access SQLite library (not served by any registry): a small
// ORM over android.database.sqlite with only the members the app calls, written from its callers.
// One table a class (its simple name), one column a field; values always go as parameters.
package istat.android.data.access.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import istat.android.data.access.sqlite.utils.TableUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps SQLiteOpenHelper connections in a static map keyed by database name; fromConnection looks
 * one up, so addConnection must have run for that name first, or the lookup gives null and the
 * call throws. It wraps the writable database in SQL, which hands out Insert and Select. Insert
 * turns the entity's declared instance fields into ContentValues, and Select reads each row back
 * into a new instance made through the no-argument constructor; both use the class's simple name
 * as the table.
 */
public final class SQLite {
    private static final Map<String, SQLiteConnection> connections = new HashMap<>();

    private SQLite() {
    }

    /**
     * Registers the connection under its database name.
     */
    public static void addConnection(SQLiteConnection connection) {
        connections.put(connection.getDatabaseName(), connection);
    }

    public static SQL fromConnection(String dbName) {
        return new SQL(connections.get(dbName).getWritableDatabase());
    }

    /**
     * A database file: onCreateDb runs when it is made, onUpgradeDb when its version grows.
     */
    public abstract static class SQLiteConnection extends SQLiteOpenHelper {

        public SQLiteConnection(Context context, String dbName, int version) {
            super(context, dbName, null, version);
        }

        public abstract void onCreateDb(SQLiteDatabase db);

        public abstract void onUpgradeDb(SQLiteDatabase db, int oldVersion, int newVersion);

        @Override
        public final void onCreate(SQLiteDatabase db) {
            onCreateDb(db);
        }

        @Override
        public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            onUpgradeDb(db, oldVersion, newVersion);
        }
    }

    public static class SQL {
        private final SQLiteDatabase db;

        SQL(SQLiteDatabase db) {
            this.db = db;
        }

        public Insert insert(Object entity) {
            return new Insert(db, entity);
        }

        public <T> Select<T> select(Class<T> type) {
            return new Select<>(db, type);
        }

        public int deleteById(Class<?> type, Object id) {
            return db.delete(type.getSimpleName(), "id = ?", new String[]{String.valueOf(id)});
        }
    }

    public static class Insert {
        private final SQLiteDatabase db;
        private final Object entity;

        Insert(SQLiteDatabase db, Object entity) {
            this.db = db;
            this.entity = entity;
        }

        /**
         * Stores the entity's fields; a numeric id left at 0 is given by SQLite. Returns the row id.
         */
        public long execute() {
            ContentValues values = new ContentValues();
            try {
                for (Field field : TableUtils.columns(entity.getClass())) {
                    Object value = field.get(entity);
                    if (value == null || (field.getName().equals("id") && value.equals(0))) {
                        continue;
                    }
                    if (value instanceof Boolean) {
                        values.put(field.getName(), (Boolean) value ? 1 : 0);
                    } else if (value instanceof Number) {
                        values.put(field.getName(), ((Number) value).longValue());
                    } else {
                        values.put(field.getName(), value.toString());
                    }
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
            return db.insert(entity.getClass().getSimpleName(), null, values);
        }
    }

    public static class Select<T> {
        private final SQLiteDatabase db;
        private final Class<T> type;
        private String orderBy;

        Select(SQLiteDatabase db, Class<T> type) {
            this.db = db;
            this.type = type;
        }

        public Select<T> orderByDesc(String column) {
            orderBy = "\"" + column + "\" DESC";
            return this;
        }

        public List<T> execute() {
            List<T> rows = new ArrayList<>();
            try (Cursor cursor = db.query(type.getSimpleName(), null, null, null, null, null, orderBy)) {
                while (cursor.moveToNext()) {
                    T row = type.getDeclaredConstructor().newInstance();
                    for (Field field : TableUtils.columns(type)) {
                        int i = cursor.getColumnIndex(field.getName());
                        if (i < 0 || cursor.isNull(i)) {
                            continue;
                        }
                        Class<?> t = field.getType();
                        if (t == boolean.class || t == Boolean.class) {
                            field.set(row, cursor.getInt(i) != 0);
                        } else if (t == int.class || t == Integer.class) {
                            field.set(row, cursor.getInt(i));
                        } else if (t == long.class || t == Long.class) {
                            field.set(row, cursor.getLong(i));
                        } else {
                            field.set(row, cursor.getString(i));
                        }
                    }
                    rows.add(row);
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            return rows;
        }
    }
}
