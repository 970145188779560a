/*
 * Creates the ModuleInfo table the first time the database is opened, with three text columns for
 * the block id, the pass and the name. The database name and version come from AppConstants.
 */
package calvovik.mode;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import calvovik.singfanble_and.AppConstants;

/**
 * Opens the app's database and creates the ModuleInfo table that ModuleDataHandler reads and
 * writes.
 */
public class ModuleDatabaseHelper extends SQLiteOpenHelper implements AppConstants {

	public ModuleDatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// No column is declared a key, so the schema itself allows two rows with the same
		// ModuleBlockId.
		db.execSQL("create table if not exists ModuleInfo (  ModuleBlockId varchar(20), "
				+ "ModulePass varchar(20), ModuleName varchar(50)   )");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
