package brinoria.thirukkural.supports

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.app.ProgressDialog
import android.content.Context
import android.net.ConnectivityManager
import android.os.Build
import android.provider.Settings
import android.view.Gravity
import android.widget.Toast

/** Small helpers shared by the screens, receivers and the server calls. */
object Utils {

    /** The last dialog made by [mProgress], so that the code that shows it can dismiss it later. */
    @JvmField
    var mProgress: Dialog? = null

    /** Two-digit form of a day or month number: "7" becomes "07", "15" stays "15". */
    @JvmStatic
    fun pad(s: String): String = if (s.length == 1) "0$s" else s

    @JvmStatic
    fun versioncode_get(context: Context): Int =
        context.packageManager.getPackageInfo(context.packageName, 0).versionCode

    @JvmStatic
    fun versionname_get(context: Context): String =
        context.packageManager.getPackageInfo(context.packageName, 0).versionName

    @SuppressLint("HardwareIds")
    @JvmStatic
    fun getAndroidId(context: Context): String =
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""

    @JvmStatic
    fun isNetworkAvailable(context: Context): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val info = cm.activeNetworkInfo
        return info != null && info.isConnected
    }

    @JvmStatic
    fun toast_center(activity: Activity, message: String) {
        val toast = Toast.makeText(activity, message, Toast.LENGTH_SHORT)
        toast.setGravity(Gravity.CENTER, 0, 0)
        toast.show()
    }

    @JvmStatic
    fun toast_normal(activity: Activity, message: String) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
    }

    @JvmStatic
    fun getDeviceName(): String =
        if (Build.MODEL.startsWith(Build.MANUFACTURER)) Build.MODEL else Build.MANUFACTURER + " " + Build.MODEL

    /** 12-hour form of a time of day, e.g. (14, 5) gives "02:05 PM". */
    @JvmStatic
    fun am_pm(hour: Int, minute: Int): String {
        val h = if (hour % 12 == 0) 12 else hour % 12
        return String.format("%02d:%02d %s", h, minute, if (hour >= 12) "PM" else "AM")
    }

    /** A waiting dialog with the given message; it is also kept in the [mProgress] field. */
    @JvmStatic
    fun mProgress(context: Context, message: String, cancelable: Boolean): Dialog? {
        val dialog = ProgressDialog(context)
        dialog.setMessage(message)
        dialog.setCancelable(cancelable)
        mProgress = dialog
        return dialog
    }
}
