/*
 * Stores module records (block id, password, name) in a SQLite table named ModuleInfo and reads
 * them back as ModuleInfo objects. Each public method gets a writable database from the shared
 * helper, runs one statement and closes the database before returning, so no connection stays open
 * between calls. The methods other than CreateTable expect the table to exist already. When a
 * statement throws SQLException the exception is caught, and the method returns false, null, or an
 * empty or shorter list instead.
 */
package calvovik.mode;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import calvovik.singfanble_and.AppConstants;

public class ModuleDataHandler implements AppConstants {
	/**
	 * Every method asks this helper for a writable database and closes it again before it returns.
	 */
	private ModuleDatabaseHelper mOpenHelper;

	public ModuleDataHandler(ModuleDatabaseHelper databaseHelper) {
		mOpenHelper = databaseHelper;
	}

	// 建表
	public void CreateTable() {

		// 取得一个数据库连接
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		try {
			StringBuilder sql = new StringBuilder();
			sql.append("create table if not exists ");
			sql.append("ModuleInfo");
			sql.append(" (  ");
			sql.append("ModuleBlockId");
			sql.append(" varchar(20), ");
			sql.append("ModulePass");
			sql.append(" varchar(20), ");
			sql.append("ModuleName");
			sql.append(" varchar(50)   )");

			Log.i("sanny:createDB=", sql.toString());
			// The table is dropped before the create statement runs, so every call leaves an empty
			// ModuleInfo table, and the 'if not exists' clause never finds an existing table to
			// skip.
			db.execSQL("DROP TABLE IF EXISTS ModuleInfo");
			// All three columns are text and none is declared as a key, so the table itself
			// accepts several rows with the same ModuleBlockId.
			db.execSQL(sql.toString());

		} catch (SQLException e) {
		}

		db.close();
	}

	public void dropTable() {
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		// Without IF EXISTS this throws SQLException when the table is absent; the exception is
		// caught and ignored, and the database is still closed.
		String sql = "drop table ModuleInfo";
		try {
			db.execSQL(sql);
		} catch (SQLException e) {

		}
		db.close();
	}

	public boolean itemModuleNameIsExist(String tName) {
		boolean IsExist = false;

		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		String sql = "select * from ModuleInfo where ModuleName=?";
		System.out.println(sql);
		try {
			// String.valueOf on a null name yields the text "null", so a null argument matches
			// only a row whose name is that text.
			Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(tName) });
			cursor.moveToLast();
			// getCount does not depend on the cursor position, so moveToLast does not change the
			// result; any matching row gives true.
			if (cursor.getCount() > 0) {
				IsExist = true;
			}
		} catch (SQLException e) {

		}
		db.close();
		return IsExist;
	}

	public boolean itemModuleIdIsExist(String tId) {
		boolean IsExist = false;

		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		String sql = "select * from ModuleInfo where ModuleBlockId=?";
		System.out.println(sql);
		try {
			Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(tId) });
			cursor.moveToLast();
			if (cursor.getCount() > 0) {
				IsExist = true;
			}
		} catch (SQLException e) {

		}
		db.close();
		return IsExist;
	}

	/**
	 * Parameters arrive as id, name, password, but the values are bound in column order id,
	 * password, name. Nothing here checks for an existing id, so the same id can be inserted
	 * twice.
	 */
	public boolean insertModuleInfoItem(String tId, String tName, String tPass) {
		boolean isSuccess = false;
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		StringBuilder sql = new StringBuilder();
		sql.append("insert into ");
		sql.append("ModuleInfo");
		sql.append(" (");
		sql.append("ModuleBlockId");
		sql.append(", ");
		sql.append("ModulePass");
		sql.append(", ");
		sql.append("ModuleName");
		sql.append(") values (");
		sql.append("?, ");
		sql.append("?, ");
		sql.append("?);");

		try {
			db.execSQL(sql.toString(), new Object[] { String.valueOf(tId),
					String.valueOf(tPass), String.valueOf(tName) });
			// execSQL reports no row count, so true means only that no SQLException was thrown.
			isSuccess = true;
		} catch (SQLException e) {

		}
		db.close();
		return isSuccess;
	}

	public boolean updateModuleInfoItem(String tId, String tName, String tPass) {
		boolean isSuccess = false;
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		String sql = "update ModuleInfo set ModuleName=?,ModulePass=? where ModuleBlockId=?";
		try {
			// The binding order name, password, id follows the placeholders. True is returned even
			// when no row has that id.
			db.execSQL(sql, new Object[] { String.valueOf(tName),
					String.valueOf(tPass), String.valueOf(tId) });
			isSuccess = true;
		} catch (SQLException e) {

		}
		db.close();
		return isSuccess;

	}
	
	public boolean updateModuleInfoItemByQuickAdd(String tId, String tPass) { 
		boolean isSuccess = false;
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		// Only the password of the matching id changes; the name and id stay as stored.
		String sql = "update ModuleInfo set ModulePass=? where ModuleBlockId=?";
		try {
			db.execSQL(sql, new Object[] { String.valueOf(tPass), String.valueOf(tId) });
			isSuccess = true;
		} catch (SQLException e) {

		}
		db.close();
		return isSuccess;

	}
	
	public boolean hasModuleLists() { 
		boolean hasData = false;
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		try {
			Cursor cursor = db.rawQuery("select * from ModuleInfo", null);  
			// moveToNext succeeds on the first row, so one stored row is enough to return true.
			if (cursor.moveToNext()) {
				hasData = true;
			}
			cursor.close();

		} catch (SQLException e) {

		}
		db.close();
		return hasData;
	}

	public List<ModuleInfo> GetAllModuleInfo() {
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();

		List<ModuleInfo> infos = new ArrayList<ModuleInfo>();

		try {
			// ModuleBlockId is varchar, so the ordering is textual: ids "10", "9" and "2" come
			// back as "10", "2", "9".
			Cursor cursor = db.rawQuery("select * from ModuleInfo order by ModuleBlockId", null);  
			while (cursor.moveToNext()) {
				String tmpId = cursor.getString(cursor
						.getColumnIndex("ModuleBlockId"));
				String tmpName = cursor.getString(cursor
						.getColumnIndex("ModuleName"));
				String tmpPass = cursor.getString(cursor
						.getColumnIndex("ModulePass"));

				ModuleInfo moduleInfo = new ModuleInfo();
				 
				moduleInfo.setModuleID(tmpId);
				moduleInfo.setModulePass(tmpPass);
				moduleInfo.setModuleName(tmpName);
				
				infos.add(moduleInfo);
				
			}
			cursor.close();
			System.out.println("读取数据成功");

		} catch (SQLException e) {
			// On an exception the list is still returned, holding whatever rows were added before
			// it; the result is never null.
			System.out.println("读取数据错误");
		}
		db.close();
		return infos;
	}



	public boolean deleteModuleItem(String tId) {

		SQLiteDatabase db = mOpenHelper.getWritableDatabase();

		boolean isOk = false;
		String sql = "delete from ModuleInfo where ModuleBlockId =?";
		try {
			db.execSQL(sql, new Object[] { String.valueOf(tId) });
			// True also when no row had this id, because the delete count is not read.
			isOk = true;
		} catch (SQLException e) {
		}
		db.close();
		return isOk;
	}
	
	public ModuleInfo GetDataByModuleId(String tId)
	{
		ModuleInfo moduleInfo = null;
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		String sql = "";
		String[] args = null;
		// an empty id selects the module with the highest id
		if ("".equals(tId)) {
			// ModuleBlockId sorts as text here, so with ids "9" and "10" the row "9" is picked.
			sql = "select  * from ModuleInfo order by  ModuleBlockId desc LIMIT 1";
		} else {
			sql = "select * from ModuleInfo where ModuleBlockId=?";
			args = new String[] { String.valueOf(tId) };
		}
		System.out.println(sql);
		try {
			Cursor cursor = db.rawQuery(sql, args);
			// If several rows share the id, moveToLast makes the fields come from the last row
			// returned. With no rows, the method returns null.
			cursor.moveToLast();
			if (cursor.getCount() > 0) {
				moduleInfo = new ModuleInfo();
				moduleInfo.setModuleID(cursor
						.getString(cursor.getColumnIndex("ModuleBlockId")));
				moduleInfo.setModulePass(cursor
						.getString(cursor.getColumnIndex("ModulePass")));
				moduleInfo.setModuleName(cursor.getString(cursor
						.getColumnIndex("ModuleName")));
			}
		} catch (SQLException e) {
			System.out.println(e.getMessage());
		}
		db.close();
		
		return moduleInfo;
	}

}
