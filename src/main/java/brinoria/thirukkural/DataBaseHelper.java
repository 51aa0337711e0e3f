package brinoria.thirukkural;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.SQLException;

/**
 * Helper that ships the kural database as an asset and copies it into the app's databases folder.
 * onCreate and onUpgrade are empty, so the tables come only from that copied file.
 */
public class DataBaseHelper extends SQLiteOpenHelper {

	String DB_PATH = null;
	private static String DB_NAME = "kural.db";
	private SQLiteDatabase myDataBase;
	private final Context myContext;
	private Cursor c;

	/**
	 * Constructor Takes and keeps a reference of the passed context in order
	 * to access to the application assets and resources.
	 * 
	 * @param context
	 */
	public DataBaseHelper(Context context) {

		super(context, "kural", null, 1);
		this.myContext = context;



		// From API 17 the data directory is read from ApplicationInfo. Older releases build the
		// usual /data/data path from the package name.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			DB_PATH = context.getApplicationInfo().dataDir + "/databases/";
		} else {
			DB_PATH = "/data/data/" + context.getPackageName() + "/databases/";

		}

	}

	/**
	 * Creates a empty database on the system and rewrites it with your own
	 * database.
	 * */

	public void createDataBase() throws IOException {

		// An existing copy is deleted first, so every call replaces the database with the asset
		// version and drops any rows written to it since.
		boolean dbExist = checkDataBase();
		if (dbExist) {
			File dbFile = new File(DB_PATH + DB_NAME);
			dbFile.delete();
		}
		
		// Opening and closing through the helper makes sure the databases directory exists before
		// a file stream is created in it.
		this.getReadableDatabase();
		this.getWritableDatabase();
		close();

		try {
			copyDataBase();
		} catch (IOException e) {
			throw new Error("Error copying database");
		}

	}

	/**
	 * Checks whether the database file exists.
	 * 
	 * @return true if it exists, false if it doesn't
	 */
	public boolean checkDataBase() {
		File dbFile = new File(DB_PATH + DB_NAME);
		System.out.println("check val 1 " + dbFile);
		return dbFile.exists();
	}

	/**
	 * Copies your database from your local assets-folder to the just created
	 * empty database in the system folder, from where it can be accessed and
	 * handled. This is done by transfering bytestream.
	 * */

	public void copyDataBase() throws IOException {

		String outFileName;
		// Creating and closing an empty database with the same name makes sure the target file
		// exists before FileOutputStream overwrites it.
		myContext.openOrCreateDatabase(DB_NAME, android.content.Context.MODE_PRIVATE, null).close();
		
		InputStream myInput = null;
		OutputStream myOutput = null;
		// Open your local db as the input stream
		try{


			myInput = myContext.getAssets().open(DB_NAME);
			// Path to the just created empty db
			outFileName = DB_PATH + DB_NAME;
			myOutput = new FileOutputStream(outFileName);
			System.out.println("check val 2 "+myOutput);
			// transfer bytes from the inputfile to the outputfile
			byte[] buffer = new byte[1024];
			int length;
			// read() returns -1 at end of stream. The asset is copied in chunks of up to 1024
			// bytes, so a 2500-byte file takes writes of 1024, 1024 and 452.
			while ((length = myInput.read(buffer)) > 0) {
				myOutput.write(buffer, 0, length);
			}

		}
		catch (Exception ex)
		{

			System.out.println(" Error 1e" + ex);
			throw ex;

		}

		finally {

			try{
				// Close the streams
				if (myOutput != null)
					myOutput.close();
				if (myInput != null)
					myInput.close();

			}
			catch (Exception ex)
			{

				System.out.println(" Error 2e" + ex);

			}


		}
	}

	/**
	 * A failed open is logged and reported as false, not thrown. CREATE_IF_NECESSARY means a
	 * missing file gives a new empty database rather than false.
	 */
	public boolean openDataBase() throws SQLException {
		// Open the database
		String myPath = DB_PATH + DB_NAME;
		try {
			myDataBase = SQLiteDatabase.openDatabase(myPath, null,
					SQLiteDatabase.CREATE_IF_NECESSARY);
		} catch (Exception e) {


			System.out.println(" Error 2e" + e);
		}
		if (myDataBase == null)
			return false;
		else
			return true;
	}


	public Cursor getQry(String sql) {
		SQLiteDatabase db = this.getReadableDatabase();
		c = db.rawQuery(sql, null);
		return c;

	}

	public void executeSql(String sql) {
		SQLiteDatabase db = this.getWritableDatabase();
		db.execSQL(sql);
	}

	/**
	 * Closes the handle from openDataBase as well as any handle the helper holds.
	 */
	@Override
	public synchronized void close() {

		if (myDataBase != null)
			myDataBase.close();
		super.close();

	}

	@Override
	public void onCreate(SQLiteDatabase db) {

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
