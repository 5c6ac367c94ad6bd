/*
 * Routes error and warning reports to Android logcat, Sentry, a Graylog HTTP endpoint and, for
 * errors, Crashlytics and registered listeners. The first access to the object installs a default
 * uncaught-exception handler that logs the crash and then restarts the app. Graylog posts run on
 * one worker thread with a bounded queue and a rate limiter, so callers never wait on the network.
 * User identity and context entries set here are added to later Graylog payloads and pushed to
 * Sentry and Crashlytics. Error reports go to the remote services only after
 * AlternativaLoggerConfigurator.configureLogger has set isRunningFromApplication; before that they
 * go to stderr.
 */
package alternativa

import android.util.Log
import alternativa.utils.ApplicationRestartUtils
import com.crashlytics.android.Crashlytics
import com.beust.klaxon.JsonObject
import com.github.kittinunf.fuel.httpPost
import com.google.common.util.concurrent.RateLimiter
import io.sentry.core.Sentry
import io.sentry.core.SentryLevel
import io.sentry.core.protocol.User
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.UndeclaredThrowableException
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

object AlternativaLogger {

    /**
     * Runs on first access to the object, so the crash handler exists only once something has
     * touched AlternativaLogger.
     */
    init {
        Thread.setDefaultUncaughtExceptionHandler { _, t ->
            try {
                error(this, "crash ${t.message}", t)
                // Leaves a short window for the asynchronous Sentry and Graylog sends before the
                // restart; the finally block restarts the app even if logging itself throws.
                Thread.sleep(500)
            } finally {
                ApplicationRestartUtils.doRestart()
            }
        }
    }

    private var userId: String? = null
    private var userName: String? = null
    /**
     * Unique per process: timestamp, random UUID and random double joined by '@'. It is sent to
     * Crashlytics and Graylog so reports from one run can be grouped.
     */
    private val session = "${System.currentTimeMillis()}@${UUID.randomUUID()}@${Math.random()}"

    /**
     * Read when the executor queue is built and on every send, so changing it later moves the drop
     * threshold but not the queue capacity.
     */
    private var maxGraylogQueueLength = 100

    private fun sendToCrashlytics(e: Throwable) {
        try {
            Crashlytics.getInstance().core.setString("session", session)
            Crashlytics.logException(e)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * A single worker sends posts in order; DiscardPolicy silently drops tasks when the queue is
     * full instead of throwing to the caller.
     */
    private val executor = ThreadPoolExecutor(
        1,
        1,
        0L,
        TimeUnit.MILLISECONDS,
        LinkedBlockingQueue<Runnable>(maxGraylogQueueLength),
        ThreadPoolExecutor.DiscardPolicy()
    )

    private val rateLimiter = RateLimiter.create(5.0)

    /**
     * Copy-on-write, so listeners can be added or removed while error() iterates without a
     * ConcurrentModificationException.
     */
    private val onErrorListeners = CopyOnWriteArrayList<(Any, String, Throwable?) -> Unit>()

    /**
     * Logcat, Sentry and Graylog get the unwrapped throwable, but Crashlytics and listeners
     * receive the original e. Sentry gets the message and the exception as two separate events.
     */
    fun error(classOrObject: Any, message: String, e: Throwable) {
        val throwable: Throwable = correctThrowable(e)

        if (AlternativaLoggerConfigurator.isRunningFromApplication) {
            Log.e(getName(classOrObject), message, throwable)
            sendToSentry(SentryLevel.ERROR, message, throwable)
            sendToGrayLog(SentryLevel.ERROR, message, throwable)
            sendToCrashlytics(e)

            onErrorListeners.forEach { it(classOrObject, message, e) }
        } else {
            throwable.printStackTrace()
        }
    }

    fun error(classOrObject: Any, e: Throwable){
        val correctThrowable = correctThrowable(e)
        // Uses an empty message when the unwrapped throwable has none.
        error(classOrObject,correctThrowable.message?:"",correctThrowable)
    }

    fun error(classOrObject: Any, message: String) {
        if (AlternativaLoggerConfigurator.isRunningFromApplication) {
            Log.e(getName(classOrObject), message)
            sendToSentry(SentryLevel.ERROR, message, null)
            sendToGrayLog(SentryLevel.ERROR, message, null)

            onErrorListeners.forEach { it(classOrObject, message, null) }
        } else {
            System.err.println(message)
        }
    }

    /**
     * Unlike error(), this skips the isRunningFromApplication check, Crashlytics and the
     * listeners.
     */
    fun warn(classOrObject: Any, message: String, e: Throwable) {
        val throwable: Throwable = correctThrowable(e)

        Log.w(getName(classOrObject), message, throwable)
        sendToSentry(SentryLevel.WARNING, message, throwable)
        sendToGrayLog(SentryLevel.WARNING, message, throwable)
    }

    fun warn(classOrObject: Any, e: Throwable){
        val correctThrowable = correctThrowable(e)
        warn(classOrObject,correctThrowable.message?:"", correctThrowable)
    }

    fun warn(classOrObject: Any, message: String) {
        Log.w(getName(classOrObject), message)
        sendToSentry(SentryLevel.WARNING, message, null)
        sendToGrayLog(SentryLevel.WARNING, message, null)
    }

    // Unwraps reflection wrappers down to the actual cause
    private fun correctThrowable(e: Throwable): Throwable {
        // Recursive, so nested wrappers are all peeled: an InvocationTargetException wrapping an
        // UndeclaredThrowableException wrapping X yields X.
        return when (e) {
            is UndeclaredThrowableException -> correctThrowable(e.undeclaredThrowable)
            is InvocationTargetException -> correctThrowable(e.targetException)
            else -> e
        }
    }

    private fun getName(classOrObject: Any): String {
        return classOrObject.javaClass.simpleName
    }

    private fun sendToSentry(level: SentryLevel, message: String?, e: Throwable?) {
        try {
            // Sets the level on Sentry's scope, where it stays for later events until the next
            // call.
            Sentry.setLevel(level)
            if (message != null) {
                Sentry.captureMessage(message)
            }

            if (e != null) {
                Sentry.captureException(e)
            }
        } catch (e: Throwable) {
            Log.e("AlternativaLogger", e.message ?: "", e)
        }
    }

    private val context = ConcurrentHashMap<String, String>()

    private fun sendToGrayLog(level: SentryLevel, message: String?, e: Throwable?) {
        val queuesize = executor.queue.size

        // Checked before enqueueing: with 100 tasks pending, the message is dropped and only noted
        // in logcat.
        if (queuesize >= maxGraylogQueueLength) {
            Log.w("AlternativaLogger", "Drop message: $message")
            return
        }

        // Throttles by backlog: with 3 queued, posts run at 5 per second; with 10 or more, at 0.5
        // per second, one every two seconds.
        rateLimiter.rate = if (queuesize < 10) 5.0 else 0.5

        executor.execute {
            // acquire inside the thread
            rateLimiter.acquire()
            try {
                // Context entries are written after the fixed fields and can overwrite them;
                // userName, userId and stacktrace come after context and override it. The response
                // is ignored, so sending is fire-and-forget.
                val jsonObject = JsonObject(map = hashMapOf<String, String>().also {
                    it["game"] = "to"
                    it["platform"] = "android"
                    // Sends the enum ordinal, not the level name.
                    it["level"] = level.ordinal.toString()
                    it["session"] = session
                    it["release"] = AlternativaLoggerConfigurator.versionName
                    it["message"] = if (message.isNullOrBlank()) "null" else message
                    it["android_manufacturer"] = android.os.Build.MANUFACTURER
                    it["android_application_id"] = AlternativaLoggerConfigurator.applicationId
                    it["android_brand"] = android.os.Build.BRAND
                    it["android_model"] = android.os.Build.MODEL
                    it["android_arch"] = android.os.Build.SUPPORTED_ABIS.joinToString(",")
                    it["server_config_url"] = AlternativaLoggerConfigurator.serverConfigUrl
                    it.putAll(context)
                    userName?.run { it["userName"] = this }
                    userId?.run { it["userId"] = this }
                    // Only the top throwable's frames, one per line; causes are not included.
                    e?.stackTrace?.run { it["stacktrace"] = this.joinToString("\n") }
                })
                "https://graylog.example/gelf"
                    .httpPost()
                    .body(jsonObject.toJsonString())
                    .responseString { _, _, _ ->
                    }
            } catch (e: Throwable) {
                // Catches failures while building or sending the payload so the worker thread
                // keeps running.
                Log.e("AlternativaLogger", e.message, e)
            }
        }
    }

    /**
     * Stored for Graylog first, so later payloads carry the identity even if the Sentry or
     * Crashlytics calls fail.
     */
    fun setUserName(id: String, name: String) {
        userName = name
        userId = id

        try {
            if (AlternativaLoggerConfigurator.sentryClient != null) {
                val user = User()
                user.id = id
                user.username = name
                Sentry.setUser(user)
            }
            Crashlytics.getInstance().core.apply {
                setUserIdentifier(id)
                setUserName(name)
            }
        } catch (e: Throwable) {
            // Failures are reported through error() with the tag AlternativaLogger.
            error(this, e)
        }
    }

    fun addContext(key: String, value: String) {
        // Stored before the Sentry call, so Graylog payloads include it even if Sentry throws.
        context[key] = value

        try {
            if (AlternativaLoggerConfigurator.sentryClient != null)
                Sentry.setExtra(key, value)
        } catch (e: Throwable) {
            error(this, e)
        }
    }

    fun addErrorListener(listener: (Any, String, Throwable?) -> Unit) {
        onErrorListeners.add(listener)
    }

    /**
     * Removal matches by equality, so pass the same lambda instance that was added.
     */
    fun removeErrorListener(listener: (Any, String, Throwable?) -> Unit) {
        onErrorListeners.remove(listener)
    }
}
