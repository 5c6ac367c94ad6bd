package com.obraro.mobile

import kotlin.reflect.full.allSupertypes
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import alternativa.AlternativaLogger
import alternativa.handler.PlatformHandler
import alternativa.osgi.OSGi
import tanks.client.android.ui.components.CornerButton
import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.TimeUnit
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.io.File
import java.security.Permission

/**
 * The host's part of running the program under Robolectric: it launches the activity that the
 * manifest names for the launcher, the way a device does, with the host's display on
 * ([HostDisplay]: frames and Android's clock keep to the wall clock; [HostGLSurfaceView] draws the
 * battle's frames), and turns the main looper. Everything else is the program's own code.
 */
class ProgramHost private constructor(private val controller: ActivityController<out Activity>) {

    val activity: Activity get() = controller.get()

    /** When the finger of the gesture under way touched down. */
    private var downTime = 0L

    /** Runs what is due on the main looper by now, Android's clock kept to the wall clock. */
    fun turnMainLooper() {
        HostDisplay.keepClock()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Turns the main looper until [condition] holds or [timeoutMillis] pass; returns whether it held. */
    fun runUntil(timeoutMillis: Long, condition: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + timeoutMillis
        while (System.currentTimeMillis() < end) {
            turnMainLooper()
            if (condition()) return true
            Thread.sleep(FRAME_MILLIS)
        }
        return false
    }

    /**
     * As [runUntil], but checks [condition] after each task of the main looper: for what shows a
     * moment only (a battle message that the next replaces), which a slow host can show and
     * replace within one turn.
     */
    fun runUntilSeen(timeoutMillis: Long, condition: () -> Boolean): Boolean {
        val looper = shadowOf(Looper.getMainLooper())
        val end = System.currentTimeMillis() + timeoutMillis
        while (System.currentTimeMillis() < end) {
            HostDisplay.keepClock()
            while (!looper.isIdle && System.currentTimeMillis() < end) {
                looper.runOneTask()
                if (condition()) return true
            }
            if (condition()) return true
            Thread.sleep(FRAME_MILLIS)
        }
        return false
    }

    /**
     * The screen shown: the fragment that fills the full-screen container and, inside it, the
     * visible fragments, outer first ("LobbyFragment > HomeFragment"); null before the first one.
     * An activity without fragments (the WebView build's) is its screen: its class's name.
     */
    fun screenName(): String? {
        val root = (activity as? FragmentActivity ?: return activity.javaClass.simpleName).supportFragmentManager
            .findFragmentById(R.id.full_screen_container) ?: return null
        return visibleFragments(root).joinToString(" > ") { it.javaClass.simpleName }
    }

    private fun visibleFragments(fragment: Fragment): List<Fragment> =
        listOf(fragment) + fragment.childFragmentManager.fragments
            .filter { it.isVisible }
            .flatMap { visibleFragments(it) }

    /** The texts of the shown TextViews, in layout order: what a person reads on the screen. */
    fun shownTexts(): List<String> = shownTexts(activity.window.decorView)

    private fun shownTexts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is android.widget.TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { shownTexts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** The shown button that reads [text], searched for the way a player's eye does, in layout order. */
    fun shownButton(text: String): CornerButton? = shownButton(activity.window.decorView, text)

    private fun shownButton(view: View, text: String): CornerButton? = when {
        !view.isShown -> null
        view is CornerButton && view.text == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { shownButton(view.getChildAt(it), text) }
        else -> null
    }

    /**
     * A finger's [action] (MotionEvent.ACTION_DOWN, ACTION_MOVE, ACTION_UP) at ([x], [y]) in the
     * window, dispatched through the window as the device hands it over.
     */
    fun touch(action: Int, x: Float, y: Float) = touch(action, x, y, activity.window.decorView)

    /**
     * Taps the shown button [id] of the battle, which reads the finger once a frame, as a finger
     * does: down at its middle, held a moment, then up.
     */
    fun tap(id: Int) {
        val button = shownView(id) ?: error("no shown view ${idName(id)}")
        val at = IntArray(2).also { button.getLocationInWindow(it) }
        val x = at[0] + button.width / 2f
        val y = at[1] + button.height / 2f
        touch(MotionEvent.ACTION_DOWN, x, y)
        runUntil(200) { false }
        touch(MotionEvent.ACTION_UP, x, y)
    }

    /** [touch] in the window whose root view is [root]: the activity's, or a dialog's. */
    private fun touch(action: Int, x: Float, y: Float, root: View) {
        val time = SystemClock.uptimeMillis()
        if (action == MotionEvent.ACTION_DOWN) downTime = time
        val event = MotionEvent.obtain(downTime, time, action, x, y, 0)
        if (root === activity.window.decorView) activity.dispatchTouchEvent(event) else root.dispatchTouchEvent(event)
        event.recycle()
    }

    /** The shown views of the window, outer first, in layout order. */
    fun shownViews(): List<View> = shownViews(activity.window.decorView)

    private fun shownViews(view: View): List<View> = when {
        !view.isShown -> emptyList()
        view is ViewGroup -> listOf(view) + (0 until view.childCount).flatMap { shownViews(view.getChildAt(it)) }
        else -> listOf(view)
    }

    /** The first shown view with [id], in layout order; null when none is shown. */
    fun shownView(id: Int): View? = shownViews().firstOrNull { it.id == id }

    /** The first shown view that reads [text] (a TextView's or a CornerButton's text), in layout order. */
    fun shownViewReading(text: String): View? = shownViews().firstOrNull {
        (it is android.widget.TextView && it.text?.toString() == text) || (it is CornerButton && it.text == text)
    }

    /**
     * Taps [view] as a finger does: a touch down and up at its middle, through its window. The touch
     * goes to the view, to a view inside it, or to the nearest view around it that takes touches, and
     * the click follows as Android sends it. Fails when the view is not shown, has no size, lies off
     * its window, or another view over it takes the touch. It waits for the screen to stand still
     * first ([awaitSettled]); one turn of the main looper follows, for what the click posts.
     */
    fun click(view: View) {
        awaitSettled()
        check(view.isShown) { "${describe(view)} is not shown" }
        val root = view.rootView
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        val x = at[0] + view.width / 2f
        val y = at[1] + view.height / 2f
        check(view.width > 0 && view.height > 0 && x < root.width && y < root.height && x >= 0 && y >= 0) {
            "${describe(view)} can't be touched: ${view.width}x${view.height} at (${at[0]}, ${at[1]}) in a ${root.width}x${root.height} window"
        }
        touch(MotionEvent.ACTION_DOWN, x, y, root)
        val target = touchTarget(root)
        if (target == null || !(isWithin(target, view) || isWithin(view, target))) {
            touch(MotionEvent.ACTION_CANCEL, x, y, root)
            error("the touch at ${describe(view)}'s middle went to ${target?.let { describe(it) } ?: "no view"}")
        }
        touch(MotionEvent.ACTION_UP, x, y, root)
        turnMainLooper()
    }

    /** The view that took the gesture under way: down from [root] along each group's touch target. */
    private fun touchTarget(root: View): View? {
        var view: View = root
        while (view is ViewGroup) {
            val first = FIRST_TOUCH_TARGET.get(view) ?: return view.takeIf { it.isClickable || it.isLongClickable }
            view = TOUCH_TARGET_CHILD.get(first) as View
        }
        return view
    }

    private fun isWithin(view: View, outer: View): Boolean =
        generateSequence(view) { it.parent as? View }.any { it === outer }

    /** Taps the shown view with [id] ([click]) once the screen stands still ([awaitSettled]); fails when none is shown. */
    fun click(id: Int) {
        awaitSettled()
        click(shownView(id) ?: error("no shown view ${idName(id)}"))
    }

    /** Taps the shown view that reads [text] ([click]) once the screen stands still ([awaitSettled]); fails when none is shown. */
    fun clickText(text: String) {
        awaitSettled()
        click(shownViewReading(text) ?: error("nothing shown reads \"$text\"; shown: ${shownTexts()}"))
    }

    /**
     * Turns the main looper until no shown view has a layout pending and no shown list an update, a
     * row's move or a scroll (for at most a second), as a player's eye waits for the screen to stand
     * still before a tap: a view just shown has no size, a row bound anew stands where another one
     * was, until they are laid out, and a moving list takes a touch to stop, not to tap a row.
     */
    fun awaitSettled() {
        runUntil(1_000) {
            shownViews().none {
                it.isLayoutRequested || it is RecyclerView &&
                    (it.isAnimating || it.hasPendingAdapterUpdates() || it.scrollState != RecyclerView.SCROLL_STATE_IDLE)
            }
        }
    }

    /** Types [text] into the shown field with [id], as a keyboard replaces what it holds. */
    fun type(id: Int, text: String) {
        val field = shownView(id) as? android.widget.EditText
            ?: error("no shown field ${idName(id)}")
        field.setText(text)
        turnMainLooper()
    }

    private fun describe(view: View): String = view.javaClass.simpleName + " " + idName(view.id)

    private fun idName(id: Int): String = runCatching { activity.resources.getResourceEntryName(id) }.getOrDefault("#$id")

    /** Draws the whole window into a PNG file (native graphics draw it as a device would). */
    fun saveScreenshot(file: File) {
        val root = activity.window.decorView.rootView
        if (root.width == 0 || root.height == 0) return
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        file.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /** The activity of this app that the shown one started, launched as the device does ([launch]); null when none. */
    fun startedActivity(): ProgramHost? =
        shadowOf(activity).nextStartedActivity?.takeIf { it.component != null }?.let { launch(it) }

    fun stop() {
        controller.pause().stop().destroy()
        // The program's threads outlive it; a fault of theirs must not end the test run.
        holdCrashHandlerOff()
    }

    companion object {
        private const val FRAME_MILLIS = 16L

        /** A group's first touch target and its view: Android keeps them private, so they are read as fields. */
        private val FIRST_TOUCH_TARGET = ViewGroup::class.java.getDeclaredField("mFirstTouchTarget").apply { isAccessible = true }
        private val TOUCH_TARGET_CHILD = Class.forName("android.view.ViewGroup\$TouchTarget")
            .getDeclaredField("child").apply { isAccessible = true }

        /** Creates, starts, resumes and shows the activity [launched] names, the manifest's launcher activity unless given. */
        fun launch(launched: Intent? = null): ProgramHost {
            val application = RuntimeEnvironment.getApplication()
            val intent = launched ?: application.packageManager.getLaunchIntentForPackage(application.packageName)
                ?: error("The manifest names no launcher activity")
            val activityClass = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
            HostDisplay.turnOn()
            holdCrashHandlerOff()
            return ProgramHost(Robolectric.buildActivity(activityClass, intent).setup())
        }
    }
}

/**
 * Runs [block] on the spaces thread, where the program's spaces and battles run, and returns what it
 * gives, or fails after [timeoutMillis].
 */
fun <T> onSpaces(timeoutMillis: Long = 30_000, block: () -> T): T {
    val result = ArrayBlockingQueue<Result<T>>(1)
    OSGi.instance.getService(PlatformHandler::class, "spaces")
        .post { result.add(runCatching(block)) }
    return (result.poll(timeoutMillis, TimeUnit.MILLISECONDS) ?: error("The spaces thread did not answer"))
        .getOrThrow()
}

/**
 * Runs [block] with the process's end held back: System.exit, which kotlin's exitProcess calls,
 * throws a SecurityException in place of ending the test run (through the security manager's
 * checkExit, the seam the JVM itself offers; the test run allows one, pom.xml's
 * java.security.manager=allow). Returns the exit status the program asked for, or null if it asked
 * for none.
 */
@Suppress("DEPRECATION", "removal")
fun exitStatusDuring(block: () -> Unit): Int? {
    var status: Int? = null
    val before = System.getSecurityManager()
    System.setSecurityManager(object : SecurityManager() {
        override fun checkPermission(perm: Permission) {}
        override fun checkPermission(perm: Permission, context: Any?) {}
        override fun checkExit(exitStatus: Int) {
            status = exitStatus
            throw SecurityException("the process's end is held back")
        }
    })
    try {
        block()
    } catch (e: Throwable) {
        // Thrown out of the main looper's task as it is or wrapped: the held-back end, or a fault.
        if (status == null) throw e
    } finally {
        System.setSecurityManager(before)
    }
    return status
}

/**
 * The services live in one registry for the whole test run, and a start registers them anew: drops
 * every one that an earlier test left under its type or one of its supertypes.
 */
fun dropLeftoverServices() {
    holdCrashHandlerOff()
    val osgi = OSGi.instance
    for (service in osgi.getServices()) {
        (listOf(service::class) + service::class.allSupertypes.mapNotNull { it.classifier as? kotlin.reflect.KClass<*> })
            .forEach { osgi.unregisterService(it) }
    }
}

/**
 * Takes the program's crash handler off: AlternativaLogger installs it as it first loads in a
 * sandbox, and it ends the process on any uncaught exception, the whole test run's, so an earlier
 * test's threads, failing as their services go, would end the run. Loaded here first, it can't be
 * installed later in the start; faults are printed instead.
 */
fun holdCrashHandlerOff() {
    Class.forName(AlternativaLogger::class.java.name, true, AlternativaLogger::class.java.classLoader)
    Thread.setDefaultUncaughtExceptionHandler(null)
}
