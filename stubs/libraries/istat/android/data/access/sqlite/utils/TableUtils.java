// Stand-in for the istat android data-access SQLite library (not served by any registry): see
// SQLite.java.
package istat.android.data.access.sqlite.utils;

import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public final class TableUtils {

    private TableUtils() {
    }

    /**
     * Creates one table a class, one column a field; the field "id" is the primary key.
     */
    public static void create(SQLiteDatabase db, Class<?>... types) throws InstantiationException, IllegalAccessException {
        for (Class<?> type : types) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"" + type.getSimpleName() + "\" (");
            String separator = "";
            for (Field field : columns(type)) {
                sql.append(separator).append('"').append(field.getName()).append("\" ")
                        .append(field.getType() == String.class ? "TEXT" : "INTEGER")
                        .append(field.getName().equals("id") ? " PRIMARY KEY" : "");
                separator = ", ";
            }
            db.execSQL(sql.append(")").toString());
        }
    }

    /**
     * The fields stored as columns: every instance field the class declares.
     */
    public static List<Field> columns(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Field field : type.getDeclaredFields()) {
            int modifiers = field.getModifiers();
            if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers) && !field.isSynthetic()) {
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }
}
