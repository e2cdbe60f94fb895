// Stand-in for xUtils 2's DbUtils: a small object store on Android's SQLiteDatabase (one file,
// xUtils.db). Each entity class gets a table named after its simple name, created on first use,
// with a column per non-static, non-transient field of a primitive, boxed or String type. The
// key is the field marked @Id, else the field named "id". Values always go as bind arguments.
package com.lidroid.xutils;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DbUtils {

	private static final String TAG = "DbUtils";
	private static final String DB_NAME = "xUtils.db";

	/** One open database per file, shared by every DbUtils, with the tables made so far. */
	private static class Store {
		final SQLiteDatabase db;
		final Set<String> tables = new HashSet<String>();

		Store(SQLiteDatabase db) {
			this.db = db;
		}
	}

	private static final Map<String, Store> STORES = new HashMap<String, Store>();

	private final Store store;
	private boolean allowTransaction;
	private boolean debug;

	private DbUtils(Store store) {
		this.store = store;
	}

	public static DbUtils create(Context context) {
		File file = context.getApplicationContext().getDatabasePath(DB_NAME);
		String path = file.getAbsolutePath();
		synchronized (STORES) {
			Store store = STORES.get(path);
			if (store == null || !store.db.isOpen() || !file.exists()) {
				file.getParentFile().mkdirs();
				store = new Store(SQLiteDatabase.openOrCreateDatabase(file, null));
				STORES.put(path, store);
			}
			return new DbUtils(store);
		}
	}

	/** When on, saveOrUpdateAll writes all its rows in one transaction. */
	public void configAllowTransaction(boolean allowTransaction) {
		this.allowTransaction = allowTransaction;
	}

	/** When on, every SQL statement is logged. */
	public void configDebug(boolean debug) {
		this.debug = debug;
	}

	public void saveOrUpdate(Object entity) throws DbException {
		synchronized (store) {
			insertOrReplace(entity);
		}
	}

	public void saveOrUpdateAll(List<?> entities) throws DbException {
		synchronized (store) {
			if (allowTransaction) {
				store.db.beginTransaction();
			}
			try {
				for (Object entity : entities) {
					insertOrReplace(entity);
				}
				if (allowTransaction) {
					store.db.setTransactionSuccessful();
				}
			} finally {
				if (allowTransaction) {
					store.db.endTransaction();
				}
			}
		}
	}

	public <T> List<T> findAll(Selector<T> selector) throws DbException {
		Class<T> type = selector.getEntityType();
		synchronized (store) {
			List<Field> fields = columnFields(type);
			createTable(type, fields);
			StringBuilder sql = new StringBuilder("SELECT * FROM ").append(quote(type.getSimpleName()));
			String[] args = null;
			WhereBuilder where = selector.getWhereBuilder();
			if (where != null) {
				sql.append(" WHERE ").append(where.getClause());
				args = where.getArgs();
			}
			return query(type, fields, sql.toString(), args);
		}
	}

	public <T> T findById(Class<T> type, Object idValue) throws DbException {
		synchronized (store) {
			List<Field> fields = columnFields(type);
			createTable(type, fields);
			Field key = keyField(fields);
			if (key == null) {
				throw new DbException("no @Id or id field in " + type.getName());
			}
			String sql = "SELECT * FROM " + quote(type.getSimpleName()) + " WHERE " + quote(key.getName())
					+ " = ? LIMIT 1";
			List<T> rows = query(type, fields, sql, new String[] { String.valueOf(idValue) });
			return rows.isEmpty() ? null : rows.get(0);
		}
	}

	public void delete(Class<?> type, WhereBuilder whereBuilder) throws DbException {
		synchronized (store) {
			List<Field> fields = columnFields(type);
			createTable(type, fields);
			String sql = "DELETE FROM " + quote(type.getSimpleName()) + " WHERE " + whereBuilder.getClause();
			execute(sql, whereBuilder.getArgs());
		}
	}

	private void insertOrReplace(Object entity) throws DbException {
		Class<?> type = entity.getClass();
		List<Field> fields = columnFields(type);
		createTable(type, fields);
		StringBuilder names = new StringBuilder();
		StringBuilder marks = new StringBuilder();
		Object[] values = new Object[fields.size()];
		for (int i = 0; i < fields.size(); i++) {
			Field field = fields.get(i);
			if (i > 0) {
				names.append(',');
				marks.append(',');
			}
			names.append(quote(field.getName()));
			marks.append('?');
			try {
				values[i] = field.get(entity);
			} catch (IllegalAccessException e) {
				throw new DbException("cannot read " + field.getName(), e);
			}
		}
		execute("INSERT OR REPLACE INTO " + quote(type.getSimpleName()) + " (" + names + ") VALUES (" + marks + ")",
				values);
	}

	private void createTable(Class<?> type, List<Field> fields) throws DbException {
		// The table is named by the class's simple name, so two entity classes with the same
		// simple name in different packages share one table here. xUtils 2, for a class without a
		// @Table annotation, names the table after the full class name with dots turned into
		// underscores.
		String table = type.getSimpleName();
		if (store.tables.contains(table)) {
			return;
		}
		if (fields.isEmpty()) {
			throw new DbException("no storable field in " + type.getName());
		}
		Field key = keyField(fields);
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quote(table)).append(" (");
		for (int i = 0; i < fields.size(); i++) {
			Field field = fields.get(i);
			if (i > 0) {
				sql.append(", ");
			}
			sql.append(quote(field.getName())).append(' ').append(columnType(field.getType()));
			if (field == key) {
				sql.append(" PRIMARY KEY");
			}
		}
		sql.append(')');
		execute(sql.toString(), new Object[0]);
		store.tables.add(table);
	}

	private <T> List<T> query(Class<T> type, List<Field> fields, String sql, String[] args) throws DbException {
		if (debug) {
			Log.d(TAG, sql);
		}
		List<T> result = new ArrayList<T>();
		Cursor cursor = null;
		try {
			cursor = store.db.rawQuery(sql, args);
			Constructor<T> constructor = type.getDeclaredConstructor();
			constructor.setAccessible(true);
			while (cursor.moveToNext()) {
				T entity = constructor.newInstance();
				for (Field field : fields) {
					int index = cursor.getColumnIndex(field.getName());
					if (index >= 0) {
						setField(entity, field, cursor, index);
					}
				}
				result.add(entity);
			}
		} catch (SQLException e) {
			throw new DbException(e.getMessage(), e);
		} catch (ReflectiveOperationException e) {
			throw new DbException("cannot build " + type.getName() + " from its row", e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return result;
	}

	private void execute(String sql, Object[] args) throws DbException {
		if (debug) {
			Log.d(TAG, sql);
		}
		try {
			store.db.execSQL(sql, args);
		} catch (SQLException e) {
			throw new DbException(e.getMessage(), e);
		}
	}

	/** Storable fields of the class and its superclasses, made accessible. */
	private static List<Field> columnFields(Class<?> type) {
		List<Field> fields = new ArrayList<Field>();
		Set<String> names = new HashSet<String>();
		for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				int mod = field.getModifiers();
				if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()
						|| columnType(field.getType()) == null || !names.add(field.getName().toLowerCase())) {
					continue;
				}
				field.setAccessible(true);
				fields.add(field);
			}
		}
		return fields;
	}

	private static Field keyField(List<Field> fields) {
		for (Field field : fields) {
			if (field.isAnnotationPresent(Id.class)) {
				return field;
			}
		}
		// Only a field named exactly "id" is taken as the key when none has @Id, and an int or
		// long key is never made autoincrement, so a second row saved with id 0 replaces the
		// first. xUtils 2 also accepts "_id" and autoincrements int or long ids.
		for (Field field : fields) {
			if (field.getName().equals("id")) {
				return field;
			}
		}
		return null;
	}

	private static String columnType(Class<?> t) {
		if (t == String.class) {
			return "TEXT";
		}
		if (t == int.class || t == Integer.class || t == long.class || t == Long.class || t == short.class
				|| t == Short.class || t == byte.class || t == Byte.class || t == boolean.class
				|| t == Boolean.class) {
			return "INTEGER";
		}
		if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
			return "REAL";
		}
		// Fields of any other type, such as java.util.Date or byte[], are silently left out of the
		// table, whereas xUtils 2 stores them through its column converters.
		return null;
	}

	private static void setField(Object entity, Field field, Cursor cursor, int index)
			throws IllegalAccessException {
		Class<?> t = field.getType();
		if (cursor.isNull(index)) {
			if (!t.isPrimitive()) {
				field.set(entity, null);
			}
			return;
		}
		if (t == String.class) {
			field.set(entity, cursor.getString(index));
		} else if (t == int.class || t == Integer.class) {
			field.set(entity, cursor.getInt(index));
		} else if (t == long.class || t == Long.class) {
			field.set(entity, cursor.getLong(index));
		} else if (t == short.class || t == Short.class) {
			field.set(entity, cursor.getShort(index));
		} else if (t == byte.class || t == Byte.class) {
			field.set(entity, (byte) cursor.getInt(index));
		} else if (t == boolean.class || t == Boolean.class) {
			field.set(entity, cursor.getInt(index) != 0);
		} else if (t == float.class || t == Float.class) {
			field.set(entity, cursor.getFloat(index));
		} else {
			field.set(entity, cursor.getDouble(index));
		}
	}

	private static String quote(String name) {
		return "\"" + name + "\"";
	}
}
