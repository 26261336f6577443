package es.caldevo.matchpoint.BD;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The phone's database of the centres, where the push receiver looks up the name of the centre
 * (table "centro") that a push's guid belongs to.
 */
public class AdminSQLiteCentros extends SQLiteOpenHelper {

	public AdminSQLiteCentros(Context context, String nombre, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, nombre, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// guid is the primary key, so there is at most one name per guid. A second row with the
		// same guid is rejected.
		db.execSQL("create table centro(guid text primary key, nombre text)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int versionAnterior, int versionNueva) {
	}
}
