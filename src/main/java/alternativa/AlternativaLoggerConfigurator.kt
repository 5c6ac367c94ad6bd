/*
 * Holds app-wide logger settings and starts the Sentry and Crashlytics SDKs. configureLogger must
 * run before AlternativaLogger sends to Graylog, because versionName and applicationId are
 * lateinit and read there.
 */
package alternativa

import android.content.Context
import android.util.Log
import com.crashlytics.android.Crashlytics
import io.fabric.sdk.android.Fabric
import io.sentry.android.core.SentryAndroid
import io.sentry.android.core.SentryAndroidOptions
import io.sentry.core.SentryClient

object AlternativaLoggerConfigurator {
    var isRunningFromApplication = false
    lateinit var proguardSentryUUID: String
    var sentryClient: SentryClient? = null
    lateinit var versionName: String
    lateinit var applicationId: String
    var serverConfigUrl = ""

    fun configureLogger(applicationContext: Context, applicationId: String, versionName: String, sentryDSN: String, proguardSentryUUID: String) {
        this.applicationId = applicationId
        this.versionName = versionName

        this.proguardSentryUUID = proguardSentryUUID
        // Set before the SDK initialisation, so errors go to the remote services even if
        // initialisation below fails.
        isRunningFromApplication = true

        // SDK startup failures are logged and swallowed, so the app keeps starting up when a
        // reporting service cannot start.
        try {
            SentryAndroid.init(
                applicationContext
            ) { options: SentryAndroidOptions ->
                options.release = versionName
                options.dsn = sentryDSN
            }
            Fabric.with(applicationContext, Crashlytics())
        } catch (e: Throwable) {
            Log.e("AlternativaLogger", e.message ?: "", e)
        }
    }
}
