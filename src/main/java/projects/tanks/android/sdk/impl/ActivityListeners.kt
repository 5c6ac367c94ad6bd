/*
 * Composite ActivityListener that forwards each lifecycle call unchanged to every listener in its
 * list, in insertion order. ChinaSDKService owns one instance and fills it through
 * addActivityListener. When the list is empty, each call does nothing.
 */
package projects.tanks.android.sdk.impl

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import projects.tanks.android.sdk.ActivityListener

class ActivityListeners : ActivityListener {

    /**
     * Public mutable list with no duplicate check, so a listener added twice receives each event
     * twice. It must not be modified while a dispatch below is running, because the ArrayList
     * iterator then throws ConcurrentModificationException.
     */
    val listeners = ArrayList<ActivityListener>()

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        listeners.forEach {
            it.onActivityCreated(activity, savedInstanceState)
        }
    }

    override fun onActivityDestroyed(activity: Activity) {
        listeners.forEach {
            it.onActivityDestroyed(activity)
        }
    }

    override fun onActivityPaused(activity: Activity) {
        listeners.forEach {
            it.onActivityPaused(activity)
        }
    }

    override fun onActivityResumed(activity: Activity) {
        listeners.forEach {
            it.onActivityResumed(activity)
        }
    }

    override fun onActivityStarted(activity: Activity) {
        listeners.forEach {
            it.onActivityStarted(activity)
        }
    }

    override fun onNewIntent(activity: Activity, data: Intent?) {
        listeners.forEach {
            it.onNewIntent(activity, data)
        }
    }

    override fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
        listeners.forEach {
            it.onActivityResult(activity, requestCode, resultCode, data)
        }
    }

    override fun onActivityRestart(activity: Activity) {
        listeners.forEach {
            it.onActivityRestart(activity)
        }
    }
}
