package brinoria.thirukkural.sharedPreference

import android.content.Context

/**
 * The app's settings, kept in the "level" preferences, where the list adapters also write "kuralnum"
 * directly. An unset Int reads 0, an unset String "" and an unset Boolean false.
 */
class SharedPreference {

    private fun prefs(context: Context) = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    fun putInt(context: Context, key: String, value: Int) {
        prefs(context).edit().putInt(key, value).commit()
    }

    fun getInt(context: Context, key: String): Int = prefs(context).getInt(key, 0)

    fun putString(context: Context, key: String, value: String) {
        prefs(context).edit().putString(key, value).commit()
    }

    fun getString(context: Context, key: String): String = prefs(context).getString(key, "") ?: ""

    fun putBoolean(context: Context, key: String, value: Boolean) {
        prefs(context).edit().putBoolean(key, value).commit()
    }

    fun getBoolean(context: Context, key: String): Boolean = prefs(context).getBoolean(key, false)

    fun removeString(context: Context, key: String) {
        prefs(context).edit().remove(key).commit()
    }

    companion object {
        const val PREFS_NAME = "level"
    }
}
