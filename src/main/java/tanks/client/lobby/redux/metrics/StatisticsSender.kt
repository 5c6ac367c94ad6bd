/*
 * Sends analytics events to YandexMetrica, Crashlytics Answers, Firebase Analytics and AppsFlyer,
 * but only after initialize has switched sending on. initialize must run first: it turns on
 * enabled, stores the application context that the AppsFlyer calls need and runs a one-time
 * retention check. Each sendEvent overload reports to the services in a fixed order inside one try
 * block. If one SDK throws, the error is logged and the services after it get nothing for that
 * event.
 */
package tanks.client.lobby.redux.metrics

import alternativa.AlternativaLogger
import alternativa.ServiceDelegate
import alternativa.handler.PlatformHandler
import alternativa.osgi.service.storage.StorageService

import android.app.Application
import android.content.Context
import android.os.Bundle

import com.appsflyer.AppsFlyerLib
import com.crashlytics.android.Crashlytics
import com.crashlytics.android.answers.CustomEvent
import com.google.firebase.analytics.FirebaseAnalytics
import com.yandex.metrica.YandexMetrica

object StatisticsSender {

    /**
     * Only initialize sets this, to true, and nothing shown turns it off again; until then every
     * sendEvent returns at once.
     */
    var enabled = false
        private set

    private val storageService by ServiceDelegate<StorageService>()
    private val platformHandler by ServiceDelegate<PlatformHandler>("ui")

    /**
     * Storage key that is written once the retention check has reached a final outcome, so the
     * check does not run again on later launches.
     */
    private const val METRIC_RET1_KEY = "METRIC_RET1"

    private const val METRIC_RET1 = "Retention_1"

    /**
     * Set in initialize right after enabled turns on, so the guarded AppsFlyer calls never read it
     * before it is assigned.
     */
    private lateinit var context:Context

    /**
     * Public and assigned from outside; while it is null, every overload skips Firebase.
     */
    var firebaseAnalytics: FirebaseAnalytics? = null

    /**
     * Reports a single key/value attribute, whose value defaults to an empty string.
     */
    fun sendEvent(eventName: String, eventParameter: String, eventValue: String = "") {
        if (!enabled) return
        try {
            YandexMetrica.reportEvent(eventName, mapOf(eventParameter to eventValue))
            Crashlytics.getInstance().answers.logCustom(
                    CustomEvent(eventName).putCustomAttribute(eventParameter, eventValue))
            firebaseAnalytics?.run {
                val firebaseBundle = Bundle()
                firebaseBundle.putString(eventParameter, eventValue)
                logEvent(eventName, firebaseBundle)
            }
            AppsFlyerLib.getInstance().trackEvent(context, eventName, mapOf(eventParameter to eventValue))

        } catch (throwable: Throwable) {
            AlternativaLogger.error(this, throwable)
        }
    }

    /**
     * Each map entry becomes one attribute or bundle string; an empty map sends the bare event
     * name to each service.
     */
    fun sendEvent(eventName: String, params: Map<String, String>) {
        if (!enabled) return
        try {
            YandexMetrica.reportEvent(eventName, params)
            Crashlytics.getInstance().answers.run {
                val event = CustomEvent(eventName)
                params.forEach { (k, v) -> event.putCustomAttribute(k, v) }
                logCustom(event)
            }
            firebaseAnalytics?.run {
                val firebaseBundle = Bundle()
                params.forEach { (k, v) ->
                    firebaseBundle.putString(k, v)
                }
                logEvent(eventName, firebaseBundle)
            }
            AppsFlyerLib.getInstance().trackEvent(context, eventName, params)
        } catch (throwable: Throwable) {
            AlternativaLogger.error(this, throwable)
        }
    }

    /**
     * Unlike the other overloads, this one does not report to AppsFlyer.
     */
    fun sendEvent(eventName: String) {
        if (!enabled) return
        try {
            YandexMetrica.reportEvent(eventName)
            Crashlytics.getInstance().answers.logCustom(CustomEvent(eventName))
            firebaseAnalytics?.run {
                logEvent(eventName, Bundle())
            }

        } catch (throwable: Throwable) {
            AlternativaLogger.error(this, throwable)
        }
    }

    fun initialize(application: Application, applicationId: String) {
        enabled = true
        this.context = application.applicationContext
        sendRetention1IfNeeded(application, applicationId)
    }

    /**
     * Whole hours since install decide the outcome: 90 minutes gives 1, so the key is stored and
     * the event is posted. Under one hour gives 0, so nothing is stored and the next launch checks
     * again. 3 hours stores the key with no event. A failed lookup uses 0, giving a huge diff, so
     * the key is stored silently.
     */
    private fun sendRetention1IfNeeded(application: Application, applicationId: String) {
        val storage = storageService.storage
        if (!storage.contains(METRIC_RET1_KEY)) {
            val currentTime = System.currentTimeMillis()
            val firstInstallTime = try {
                application.applicationContext.packageManager.getPackageInfo(applicationId, 0).firstInstallTime
            } catch (throwable: Exception) {
                0L
            }
            // whole hours since the first install
            val diff = (currentTime - firstInstallTime) / (1000 * 3600)
            if (diff > 0) {
                storage.putBoolean(METRIC_RET1_KEY, true)
                if (diff == 1L) {
                    // Posted to the "ui" handler, not sent inline during initialize.
                    platformHandler.post { sendEvent(METRIC_RET1) }
                }
            }
        }
    }
}
