/*
 * Restarts the app by scheduling its launch activity through AlarmManager a moment ahead and then
 * ending the current process. configure must run first; otherwise the lateinit context throws, and
 * that error is caught and only logged. Every failure path logs and returns without restarting.
 */
package alternativa.utils

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.ContentValues.TAG
import android.content.Context
import android.content.Intent
import android.util.Log
import kotlin.system.exitProcess

object ApplicationRestartUtils {

    private lateinit var context: Context

    fun configure(c: Context) {
        context = c
    }

    fun doRestart() {
        try {
            val pm = context.packageManager
            if (pm != null) {
                val mStartActivity = pm.getLaunchIntentForPackage(context.packageName)
                if (mStartActivity != null) {
                    mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    val mPendingIntentId = 223344
                    // FLAG_CANCEL_CURRENT cancels any earlier pending intent with this request
                    // code, so the new launch intent is the one scheduled.
                    val mPendingIntent = PendingIntent.getActivity(context, mPendingIntentId, mStartActivity, PendingIntent.FLAG_CANCEL_CURRENT)
                    val mgr = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
                    // The alarm is registered with the system before exitProcess runs, so the
                    // launch is still pending after this process has ended.
                    mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, mPendingIntent)
                    exitProcess(0)
                } else {
                    Log.e(TAG, "Was not able to restart application, mStartActivity null")
                }
            } else {
                Log.e(TAG, "Was not able to restart application, PM null")
            }
        } catch (ex: Exception) {
            Log.e(TAG, "Was not able to restart application")
        }
    }
}
