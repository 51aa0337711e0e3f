package brinoria.thirukkural.supports

import android.content.Context
import brinoria.thirukkural.dataBase.DataBaseHelper

/** Installs kural.db afresh from the bundled asset through [DataBaseHelper], and opens it once. */
class TestAdapter(context: Context) {
    private val mDbHelper = DataBaseHelper(context)

    fun createDatabase(): TestAdapter {
        mDbHelper.createDataBase()
        return this
    }

    fun open(): TestAdapter {
        mDbHelper.openDataBase()
        return this
    }

    fun close() {
        mDbHelper.close()
    }
}
