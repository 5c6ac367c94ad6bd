/*
 * Callback contract for Android activity lifecycle events, new intents and activity results, each
 * call receiving the activity concerned. ActivityListeners fans these calls out, and
 * ChinaSDKService collects implementations through addActivityListener.
 */
package projects.tanks.android.sdk

import android.app.Activity
import android.content.Intent
import android.os.Bundle

interface ActivityListener {

    fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?)

    fun onActivityDestroyed(activity: Activity)

    fun onActivityPaused(activity: Activity)

    fun onActivityResumed(activity: Activity)

    fun onActivityStarted(activity: Activity)

    fun onNewIntent(activity: Activity, data: Intent?)

    fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?)

    fun onActivityRestart(activity: Activity)
}
