package com.obraro.mobile

import kotlin.reflect.full.allSupertypes
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import alternativa.handler.PlatformHandler
import alternativa.osgi.OSGi
import tanks.client.android.ui.components.CornerButton
import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.TimeUnit
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.io.File
import java.time.Duration

/**
 * The host's part of running the program under Robolectric: it launches the activity that the
 * manifest names for the launcher, the way a device does, and turns the main looper, Android's
 * clock going with the wall clock. Everything else is the program's own code.
 */
class ProgramHost private constructor(private val controller: ActivityController<out Activity>) {

    val activity: Activity get() = controller.get()

    private var lastTurn = System.nanoTime()

    /**
     * Runs what is due on the main looper, moving Android's clock on by the real time since the
     * last turn, so that delayed posts and frames come when they would on a device.
     */
    fun turnMainLooper() {
        val now = System.nanoTime()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofNanos(now - lastTurn))
        lastTurn = now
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
     * The screen shown: the fragment that fills the full-screen container and, inside it, the
     * visible fragments, outer first ("LobbyFragment > HomeFragment"); null before the first one.
     */
    fun screenName(): String? {
        val root = (activity as? FragmentActivity)?.supportFragmentManager
            ?.findFragmentById(R.id.full_screen_container) ?: return null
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
     * Taps [view] as a finger does: the tap goes to the view, or to the nearest view around it that
     * takes clicks, and its click runs. Fails when the view is not shown or nothing takes the click.
     * One turn of the main looper follows, for what the click posts.
     */
    fun click(view: View) {
        check(view.isShown) { "${describe(view)} is not shown" }
        var target: View = view
        while (!target.isClickable) target = target.parent as? View ?: error("nothing around ${describe(view)} takes a click")
        check(target.performClick()) { "${describe(target)} has no click listener" }
        turnMainLooper()
    }

    /** Taps the shown view with [id] ([click]); fails when none is shown. */
    fun click(id: Int) = click(shownView(id) ?: error("no shown view ${idName(id)}"))

    /** Taps the shown view that reads [text] ([click]); fails when none is shown. */
    fun clickText(text: String) = click(shownViewReading(text) ?: error("nothing shown reads \"$text\"; shown: ${shownTexts()}"))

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

    fun stop() {
        controller.pause().stop().destroy()
    }

    companion object {
        private const val FRAME_MILLIS = 16L

        /** Creates, starts, resumes and shows the manifest's launcher activity. */
        fun launch(): ProgramHost {
            val application = RuntimeEnvironment.getApplication()
            val intent = application.packageManager.getLaunchIntentForPackage(application.packageName)
                ?: error("The manifest names no launcher activity")
            val activityClass = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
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
 * The services live in one registry for the whole test run, and a start registers them anew: drops
 * every one that an earlier test left under its type or one of its supertypes.
 */
fun dropLeftoverServices() {
    val osgi = OSGi.instance
    for (service in osgi.getServices()) {
        (listOf(service::class) + service::class.allSupertypes.mapNotNull { it.classifier as? kotlin.reflect.KClass<*> })
            .forEach { osgi.unregisterService(it) }
    }
}
