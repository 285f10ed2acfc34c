package com.belvelor.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.belvelor.app.HBApplication;

// 执行SQL操作
public class HBSQL
{
	// 数据库资源
	private HBSQLiteHelper helper = new HBSQLiteHelper();

	/**
	 * 查询
	 * 
	 * @param table
	 *            表名
	 * @param fieldNames
	 *            字段名
	 * @param selection
	 *            条件
	 * @param selectionArgs
	 *            条件中的问号值
	 * @param groupBy
	 *            分组
	 * @param having
	 *            分组选择条件
	 * @param orderBy
	 *            排序
	 * @return Cursor对象
	 */
	public Cursor select(String table, String[] fieldNames, String selection,
			String[] selectionArgs, String groupBy, String having, String orderBy)
	{
		// 获取数据库对象
		SQLiteDatabase db = helper.getReadableDatabase();
		// 执行查询操作
		return db.query(table, fieldNames, selection, selectionArgs, groupBy, having,
				orderBy);
	}

	/**
	 * 修改
	 * 
	 * @param tableName
	 *            表名
	 * @param cv
	 *            列名-值
	 * @param where
	 *            条件
	 * @param whereValues
	 *            条件中的问号值
	 * @return 影响的行数
	 */
	public int update(String tableName, ContentValues cv, String where, String[] whereValues)
	{
		// Any exception is printed and -1 is returned, so it is not taken for no matching row.
		try
		{
			// 获取数据库对象
			SQLiteDatabase db = helper.getWritableDatabase();
			// 执行修改操作
			int count = db.update(tableName, cv, where, whereValues);
			db.close();
			return count;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return -1;
	}

	/**
	 * 插入
	 * 
	 * @param tableName
	 *            表名
	 * @param cv
	 *            列名-值
	 * @return 插入到的行
	 */
	public long insert(String tableName, ContentValues cv)
	{
		try
		{
			// 获取数据库对象
			SQLiteDatabase db = helper.getWritableDatabase();
			// 执行插入操作
			long count = db.insert(tableName, null, cv);
			db.close();
			return count;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		// -1 is also what SQLiteDatabase.insert returns on failure, so callers only need to test
		// one value.
		return -1;
	}

	/**
	 * 删除
	 * 
	 * @param tableName
	 *            表名
	 * @param where
	 *            条件
	 * @param whereValues
	 *            条件中的问号值
	 * @return 影响的行数
	 */
	public int delete(String tableName, String where, String[] whereValues)
	{
		try
		{
			// 获取数据库对象
			SQLiteDatabase db = helper.getWritableDatabase();
			// 执行删除操作
			int count = db.delete(tableName, where, whereValues);
			// Unlike update and insert, this leaves the database open.
			return count;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return -1;
	}

	/**
	 * 执行SQL语句
	 * 
	 * @param sql
	 *            SQL语句
	 * @return 是否执行成功
	 */
	public boolean execSQL(String sql)
	{
		try
		{
			// 获取数据库对象
			SQLiteDatabase db = helper.getWritableDatabase();
			// 执行SQL语句
			db.execSQL(sql);
			db.close();
			return true;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 执行SQL语句
	 * 
	 * @param sql
	 *            SQL语句
	 * @param bindArgs
	 *            SQL语句中的问号值
	 * @return 是否执行成功
	 */
	public boolean execSQL(String sql, Object[] bindArgs)
	{
		try
		{
			// 获取数据库对象
			SQLiteDatabase db = helper.getWritableDatabase();
			// 执行SQL语句
			db.execSQL(sql, bindArgs);
			db.close();
			return true;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 执行SQL语句查询
	 * 
	 * @param sql
	 *            SQL语句
	 * @param selectionArgs
	 *            SQL语句中的问号值
	 * @return Cursor对象
	 */
	public Cursor rawQuery(String sql, String[] selectionArgs)
	{
		// Returns null on failure, so callers must check for it before reading. The cursor reads
		// from the open database, and the caller must close it.
		try
		{
			// 获取数据库对象
			SQLiteDatabase db = helper.getWritableDatabase();
			// 执行SQL语句查询
			return db.rawQuery(sql, selectionArgs);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}

	// 关闭数据库
	public void close()
	{
		helper.close();
	}

	// 数据库帮助类
	private class HBSQLiteHelper extends SQLiteOpenHelper
	{
		// 构造方法
		public HBSQLiteHelper()
		{
			// 调用父类的构造方法
			super(HBApplication.getInstance(), HBDB.DB_NAME, null, HBDB.DB_VERSION);
		}

		// 创建数据库，创建表，初始化数据
		@Override
		public void onCreate(SQLiteDatabase db)
		{
			// 创建表
			for (int i = 0; i < HBDB.TB_NAMES.length; ++i)
			{
				// 创建语句
				String sql = "CREATE TABLE IF NOT EXISTS ";
				// 表名
				sql += HBDB.TB_NAMES[i];
				// 字段
				sql += " (";
				// FIELD_NAMES[i] and FIELD_TYPES[i] must be the same length. For names {"a","b"}
				// and types {"INTEGER","TEXT"}, the loop builds "(a INTEGER,b TEXT," and the next
				// line drops the trailing comma.
				for (int j = 0; j < HBDB.FIELD_NAMES[i].length; ++j)
					sql += HBDB.FIELD_NAMES[i][j] + " " + HBDB.FIELD_TYPES[i][j] + ",";
				sql = sql.substring(0, sql.length() - 1);
				sql += ")";
				// 执行语句
				db.execSQL(sql);
			}
			// 初始化数据
			for (int i = 0; i < HBDB.FIELD_VALUES.length; ++i)
			{
				// 初始化值中没有值则不进行初始化
				if (HBDB.FIELD_VALUES[i] == null)
					continue;
				// 创建语句
				String sql = "INSERT INTO ";
				// 表名
				sql += HBDB.TB_NAMES[i];
				// 字段和值
				sql += " (";
				String values = "";
				// The loop starts at 1, so the first column gets no value, and FIELD_VALUES[i]
				// must hold one value per remaining column, in order. With columns a,b,c this
				// builds "INSERT INTO T (b,c) VALUES(?,?)".
				for (int j = 1; j < HBDB.FIELD_NAMES[i].length; ++j)
				{
					sql += HBDB.FIELD_NAMES[i][j] + ",";
					values += "?,";
				}
				sql = sql.substring(0, sql.length() - 1);
				sql += ") VALUES(";
				values = values.substring(0, values.length() - 1);
				values += ")";
				sql += values;
				// 执行语句
				db.execSQL(sql, HBDB.FIELD_VALUES[i]);
			}
		}

		// 修改表结构
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
		{
			// 删除表
			for (int i = 0; i < HBDB.TB_NAMES.length; ++i)
			{
				// 删除语句
				String sql = "DROP TABLE IF EXISTS " + HBDB.TB_NAMES[i];
				// 执行语句
				db.execSQL(sql);
			}
			// 创建表，初始化数据
			onCreate(db);
		}
	}
}
