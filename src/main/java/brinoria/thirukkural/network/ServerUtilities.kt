/*
 * Sends the device's registration id and app version details to a remote endpoint as JSON, then
 * records the reply in shared preferences. Both functions build a JSONObject and post it through
 * HttpHandler.makeServiceCall. They parse the response text as a JSON array and write preference
 * values once per element. jArray and result are object-level fields shared by both functions, so
 * calls overwrite each other's values. Parse failures and null replies are only printed, and
 * nothing is returned to the caller.
 */
package brinoria.thirukkural.network

import android.content.Context
import android.net.ParseException
import android.os.Build

import brinoria.thirukkural.R
import brinoria.thirukkural.sharedPreference.SharedPreference
import brinoria.thirukkural.supports.Utils

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object ServerUtilities {
    private var jArray: JSONArray? = null
    private var result: String? = null

    @JvmStatic
    fun gcmupdate(
        context: Context?,
        vername: String?,
        vercode: Int,
        regid: String?
    ) {
        val SP = SharedPreference()
        val sh = HttpHandler()
        var obj = JSONObject()
        try {
            obj.put("vname", vername)
            obj.put("vcode", vercode.toString())
            // context!! throws if context is null; the Android id, not an address, is sent under
            // the "email" key.
            obj.put("email", "" + Utils.getAndroidId(context!!))
            obj.put("regid", regid)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        result = sh.makeServiceCall("https://api.example/appgcm/gcmkural/update.php", obj)
        System.out.println("response : $result")
        try {
            System.out.println("ERROR----" + result)
            // A null reply leaves preferences untouched and only prints.
            if (result == null) {
                System.out.println("ERROR----" + result + "1")
            } else {
                System.out.println("ERROR----" + result + "2")
                // The reply must be a JSON array. Any other text throws JSONException, which is
                // caught below, so no preference is written.
                jArray = JSONArray(result)
                System.out.println("result---/" + result)
                var pos = 0
                val jsonLength = jArray!!.length()
                while (pos < jsonLength) {
                    obj = jArray!!.getJSONObject(pos)
                    // The element read above is not consulted. fcm_update gets the current version
                    // code once per element, so an empty array writes nothing.
                    SP.putInt(context!!, "fcm_update", Utils.versioncode_get(context))
                    pos++
                }
            }
        } catch (i: JSONException) {
            System.out.println("ERROR----" + result + "3")
        } catch (i: ParseException) {
            System.out.println("ERROR----" + result + "4")
        }
    }

    @JvmStatic
    fun gcmpost(
        regId: String?,
        email: String?,
        vername: String?,
        vercode: Int,
        context: Context
    ) {
        val SP = SharedPreference()
        val sh = HttpHandler()
        var obj = JSONObject()
        try {
            obj.put("email", email)
            obj.put("regId", regId)
            obj.put("vname", vername)
            obj.put("vcode", "" + vercode)
            obj.put("andver", Build.VERSION.RELEASE)
            // Screen metrics are read back from preferences under these keys, presumably stored
            // elsewhere.
            obj.put("sw", "" + context.resources.getString(R.string.screen_identification))
            obj.put("asw", SP.getString(context, "smallestWidth"))
            obj.put("w", SP.getString(context, "widthPixels"))
            obj.put("h", SP.getString(context, "heightPixels"))
            obj.put("d", SP.getString(context, "density"))
            println("regId1 : $regId")
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        result = sh.makeServiceCall("https://api.example/appgcm/gcmkural/register.php", obj)
        println("response : $result")
        try {
            println("ERROR----$result")
            if (result == null) {
                println("ERROR----" + result + "1")
            } else {
                println("ERROR----" + result + "2")
                jArray = JSONArray(result)
                println("result---/$result")
                var pos = 0
                val jsonLength = jArray!!.length()
                while (pos < jsonLength) {
                    obj = jArray!!.getJSONObject(pos)
                    // Each element needs an integer "isvalid", or getInt throws and stops the
                    // loop, keeping earlier writes. With [{"isvalid":1},{"isvalid":0}] the stored
                    // value ends as 0.
                    SP.putInt(context, "isvalid", obj.getInt("isvalid"))
                    SP.putInt(context, "vcode", Utils.versioncode_get(context))
                    SP.putInt(context, "fcm_update", Utils.versioncode_get(context))
                    pos++
                }
            }
        } catch (i: JSONException) {
            println("ERROR----" + result + "3")
        } catch (i: ParseException) {
            println("ERROR----" + result + "4")
        }
    }
}
