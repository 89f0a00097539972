/*
 * Maps plain Java objects to SQLite rows by reflection. persistentFields collects a class's
 * @Persistent fields, and values turns them into ContentValues for insert and update. get fills
 * new instances from a cursor through readColumn and setValue. All tables live in one database
 * file opened through a single shared helper, and callers create tables through executeSQL. An
 * auto-incremented @PrimaryKey field is left out of inserts and is then set to the row id SQLite
 * assigned.
 */
package entity.DAO;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Reflective SQLite access: a class's table is named after the class, and its columns are the
 * class's @Persistent fields, under their own names. One helper serves the whole process. The
 * operations leave the database open, so callers may wrap them in a transaction.
 */
public class SQLiteDAO extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "luacast.db";
    private static final int DATABASE_VERSION = 1;
    /**
     * Guarded by the synchronized getInstance.
     */
    private static SQLiteDAO instance = null;

    private SQLiteDAO(Context context) {
        super(context.getApplicationContext(), DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * One helper serves every table class.
     */
    public static synchronized SQLiteDAO getInstance(Context context, Class<?> tableClass) {
        // tableClass plays no part here. The first caller's application context backs the helper
        // for every later call.
        if (instance == null)
            instance = new SQLiteDAO(context);
        return instance;
    }

    /**
     * Tables are made by their users (AccountDatabase.ensureTable), not with the database.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    /**
     * Raising DATABASE_VERSION runs no migration, so existing tables stay as they are.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Runs raw SQL, such as a CREATE TABLE, on the writable database. Errors surface as
     * SQLException.
     */
    public void executeSQL(String sql) {
        getWritableDatabase().execSQL(sql);
    }

    public long count(Class<?> cls) {
        // Counts the rows of the table named by the class's simple name.
        return DatabaseUtils.queryNumEntries(getReadableDatabase(), cls.getSimpleName());
    }

    /**
     * Stores every persistent field but an auto-incremented key, which is then set to the new row
     * id. Returns that id, or -1 when the row could not be stored.
     */
    public long insert(Object item) {
        long rowId = getWritableDatabase().insert(item.getClass().getSimpleName(), null, values(item, true));
        // The key is written back only when the insert succeeds, so after a -1 the object keeps
        // its old key value.
        Field key = autoIncrementKey(item.getClass());
        if (rowId != -1 && key != null)
            setValue(item, key, rowId);
        return rowId;
    }

    public int update(Object item, String where, String... args) {
        // values(item, false) skips every primary key, so key columns are never changed. where
        // picks the rows, and the return value is how many rows changed.
        return getWritableDatabase().update(item.getClass().getSimpleName(), values(item, false), where, args);
    }

    public int delete(Class<?> cls, String where, String... args) {
        // A null where deletes every row of the table. The return value is the number of rows
        // removed.
        return getWritableDatabase().delete(cls.getSimpleName(), where, args);
    }

    public <T> List<T> get(Class<T> cls) {
        return get(cls, null, null, null, null, null, -1);
    }

    /**
     * Reads the matching rows into new instances of cls; a limit below 0 reads them all. Throws
     * when the table does not exist.
     */
    public <T> List<T> get(Class<T> cls, String selection, String[] selectionArgs, String groupBy,
                           String having, String orderBy, int limit) {
        List<T> items = new ArrayList<T>();
        // A limit of 10 becomes the string "10". A limit of -1 becomes null, which means no LIMIT
        // clause.
        Cursor cursor = getReadableDatabase().query(cls.getSimpleName(), null, selection, selectionArgs,
                groupBy, having, orderBy, limit < 0 ? null : Integer.toString(limit));
        try {
            List<Field> fields = persistentFields(cls);
            while (cursor.moveToNext()) {
                // cls needs an accessible no-argument constructor. A reflective failure here is
                // rethrown as IllegalArgumentException.
                T item = cls.getDeclaredConstructor().newInstance();
                for (Field field : fields) {
                    int column = cursor.getColumnIndex(field.getName());
                    // A field with no column in the result is skipped and keeps the value its
                    // constructor gave it.
                    if (column >= 0)
                        setValue(item, field, readColumn(cursor, column, field.getType()));
                }
                items.add(item);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot make " + cls.getName() + " from a row", e);
        } finally {
            // Closes the cursor on every path, including a failed construction.
            cursor.close();
        }
        return items;
    }

    private static List<Field> persistentFields(Class<?> cls) {
        List<Field> fields = new ArrayList<Field>();
        for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(Persistent.class) && !Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    private static Field autoIncrementKey(Class<?> cls) {
        for (Field field : persistentFields(cls)) {
            PrimaryKey key = field.getAnnotation(PrimaryKey.class);
            if (key != null && key.autoIncrement())
                return field;
        }
        return null;
    }

    private static ContentValues values(Object item, boolean forInsert) {
        ContentValues values = new ContentValues();
        try {
            for (Field field : persistentFields(item.getClass())) {
                PrimaryKey key = field.getAnnotation(PrimaryKey.class);
                // On insert, only an auto-incremented key is skipped, so a plain key is stored. On
                // update, every key is skipped.
                if (key != null && (key.autoIncrement() || !forInsert))
                    continue;
                Object value = field.get(item);
                // Null becomes SQL NULL, and any Number is stored as an integer through
                // longValue(). Anything else is stored as its toString text, e.g. a Boolean as
                // "true".
                if (value == null)
                    values.putNull(field.getName());
                else if (value instanceof Number)
                    values.put(field.getName(), ((Number) value).longValue());
                else
                    values.put(field.getName(), value.toString());
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    private static Object readColumn(Cursor cursor, int column, Class<?> type) {
        // A NULL column yields null whatever the field type, and setValue then leaves a primitive
        // field at its current value.
        if (cursor.isNull(column))
            return null;
        if (type == int.class || type == Integer.class)
            return cursor.getInt(column);
        if (type == long.class || type == Long.class)
            return cursor.getLong(column);
        // Any type other than int, long and their wrappers is read as text.
        return cursor.getString(column);
    }

    private static void setValue(Object item, Field field, Object value) {
        try {
            // Setting null into a primitive field would throw, so that case is skipped.
            if (value != null || !field.getType().isPrimitive())
                field.set(item, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
