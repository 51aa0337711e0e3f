/*
 * Copies a prebuilt SQLite database from the app's assets into the app's databases directory, then
 * runs raw SQL against it. createDataBase deletes any existing copy and lets SQLiteOpenHelper
 * create and close the file. copyDataBase then streams the asset over that file. getQry and
 * executeSql go through the helper's own readable and writable handles. DB_PATH is companion state
 * set during construction, so an instance must exist before any path-based method runs.
 */
package brinoria.thirukkural.dataBase

import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.util.Log

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.sql.SQLException

class DataBaseHelper(private val mContext: Context) : SQLiteOpenHelper(mContext, DB_NAME, null, 1) {
    private var mDataBase: SQLiteDatabase? = null
    /**
     * Holds the cursor from the latest getQry call; each call replaces it, and nothing here closes
     * it.
     */
    var c: Cursor? = null

    init {
        // Every instance rewrites this shared companion field with the same path.
        DB_PATH = mContext.applicationInfo.dataDir + "/databases/"

        System.out.println("check " + DB_PATH)
    }

    fun getQry(qry: String?): Cursor? {
        c = this.readableDatabase.rawQuery(qry, null)
        return c
    }

    fun executeSql(qry: String?) {
        this.writableDatabase.execSQL(qry)
    }

    @Throws(IOException::class)
    fun createDataBase() {
        val dbExist = checkDataBase()
        if (dbExist) {
            // Deleting first means each call replaces the installed database with the asset copy,
            // discarding anything written since.
            File(DB_PATH + DB_NAME).delete()
        }

        // Opening both handles makes the helper create the file, and close releases them before
        // the file is overwritten.
        readableDatabase
        writableDatabase
        this.close()
        try {
            this.copyDataBase()
            Log.e(TAG, "createDatabase database created")
        } catch (mIOException: IOException) {
            // The IOException is rethrown as an Error, so callers catching IOException will not
            // see it.
            throw Error("ErrorCopyingDataBase")
        }
    }

    fun checkDataBase(): Boolean {
        val dbFile = File(DB_PATH + DB_NAME)
        System.out.println("check val 1 " + dbFile)
        return dbFile.exists()
    }

    @Throws(IOException::class)
    fun copyDataBase() {
        var mInput: InputStream? = null
        var mOutput: OutputStream? = null
        // Opening and closing through the context ensures the databases directory and file exist
        // before FileOutputStream targets that path.
        mContext.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null).close()
        try {
            mInput = mContext.assets.open(DB_NAME)
            mOutput = FileOutputStream((DB_PATH + DB_NAME))
            System.out.println("check val 2 " + mOutput)
            val mBuffer = ByteArray(1024)
            var mLength: Int = 0
            // read returns -1 at end of stream, so the loop ends on any non-positive count.
            while ((mInput.read(mBuffer).also { mLength = it }) > 0) {
                mOutput.write(mBuffer, 0, mLength)
            }
        } catch (e: Exception) {
            System.out.println(" Error 1e$e")
            throw e
        } finally {
            try {
                // Output is closed before input; a failure in either close is only printed.
                mOutput?.close()
                mInput?.close()
            } catch (e: Exception) {
                System.out.println(" Error 2e$e")
            }
        }
    }

    @Throws(SQLException::class)
    fun openDataBase(): Boolean {
        val dbFile = DB_PATH + DB_NAME
        try {
            // With CREATE_IF_NECESSARY, a missing file yields a new empty database instead of an
            // exception; the result reports whether mDataBase is non-null afterwards.
            mDataBase = SQLiteDatabase.openDatabase(dbFile, null, SQLiteDatabase.CREATE_IF_NECESSARY)
        } catch (e: Exception) {
            System.out.println(" Error 2e$e")
        }
        return mDataBase != null
    }

    @Synchronized
    override fun close() {
        if (mDataBase != null) mDataBase!!.close()
        super.close()
    }

    /**
     * Both callbacks are empty because the schema and data come only from the copied asset.
     */
    override fun onCreate(arg0: SQLiteDatabase) {}
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}

    companion object {
        private const val TAG = "DataBaseHelper"
        private const val DB_NAME = "kural.db"
        private var DB_PATH = ""
    }
}
