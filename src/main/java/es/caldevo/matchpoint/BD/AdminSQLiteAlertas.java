package es.caldevo.matchpoint.BD;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The phone's database of the push alerts received, one row per alert in the table "alert",
 * whose columns keep the order that ActividadAlertas reads them in.
 */
public class AdminSQLiteAlertas extends SQLiteOpenHelper {

	public AdminSQLiteAlertas(Context context, String nombre, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, nombre, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// With autoincrement SQLite never reuses the id of a deleted alert. The other nine columns
		// are all text, kept in the order that ActividadAlertas reads them.
		db.execSQL("create table alert(id integer primary key autoincrement, messageid text, idpartida text, messagetype text, "
				+ "messagecontent text, fecha text, hora text, titulo text, alert text, guid text)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int versionAnterior, int versionNueva) {
	}
}
