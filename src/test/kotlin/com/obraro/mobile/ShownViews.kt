package com.obraro.mobile

import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.ScrollView
import org.junit.Assert.assertTrue

/** Waits until a shown view that [match] picks (what a player's eye looks for) shows, then taps it once the screen stands still ([ProgramHost.click]). */
fun ProgramHost.clickWhenShown(what: String, timeoutMillis: Long = 30_000, match: (View) -> Boolean) =
    click(awaitShown(what, timeoutMillis, match))

/** Waits until a shown view that [match] picks shows and the screen stands still ([ProgramHost.awaitSettled]); returns that view. */
fun ProgramHost.awaitShown(what: String, timeoutMillis: Long = 30_000, match: (View) -> Boolean): View {
    assertTrue("$what is not shown on ${screenName()}: ${shownTexts()}", runUntil(timeoutMillis) { shownViews().any(match) })
    awaitSettled()
    return shownViews().first(match)
}

/**
 * Drags the scroll view that holds [view] with a finger, as a player brings a view below (or above)
 * the shown part into sight: down, moved and held still before up (so it doesn't fling), until the
 * view's middle lies in the scroll view. A view in no scroll view is left as it is.
 */
fun ProgramHost.scrollIntoSight(view: View) {
    val scroll = generateSequence(view.parent as? View) { it.parent as? View }.firstOrNull { it is ScrollView } ?: return
    val slop = ViewConfiguration.get(view.context).scaledTouchSlop
    repeat(10) {
        val at = IntArray(2).also { scroll.getLocationInWindow(it) }
        val x = at[0] + scroll.width / 2f
        val middle = at[1] + scroll.height / 2f
        val offset = IntArray(2).also { view.getLocationInWindow(it) }[1] + view.height / 2f - middle
        if (Math.abs(offset) < scroll.height / 2f) return
        val by = Math.signum(offset) * minOf(Math.abs(offset) + slop, scroll.height - 2f)
        touch(MotionEvent.ACTION_DOWN, x, middle + by / 2)
        runUntil(50) { false }
        touch(MotionEvent.ACTION_MOVE, x, middle - by / 2)
        // Still for longer than the velocity tracker looks back (200 ms): no fling.
        runUntil(250) { false }
        touch(MotionEvent.ACTION_MOVE, x, middle - by / 2)
        touch(MotionEvent.ACTION_UP, x, middle - by / 2)
        runUntil(50) { false }
    }
    error("${view.javaClass.simpleName} did not come into sight")
}

/** Waits until every one of [texts] is shown; fails naming the screen's texts if they don't come. */
fun ProgramHost.awaitTexts(vararg texts: String, timeoutMillis: Long = 30_000) {
    assertTrue("${texts.toList()} not among ${shownTexts()}", runUntil(timeoutMillis) { shownTexts().containsAll(texts.toList()) })
}

/** The item whose row in the garage's list reads Mounted (the row's name stands just before it). */
fun ProgramHost.mountedItem(): String? {
    val texts = shownTexts()
    return texts.getOrNull(texts.indexOf(activity.getString(R.string.mounted)) - 1)
}

/**
 * Opens the garage item's skins panel by its [skinsButton] (a hull's or turret's skins, a turret's
 * shot skins), picks the skin at [index] of the panel's list (0: the standard look), waits for its
 * [name] and mounts it.
 */
fun ProgramHost.mountSkin(skinsButton: Int, index: Int, name: String) {
    assertTrue("no skins button", runUntil(30_000) { shownView(skinsButton)?.isClickable == true })
    scrollIntoSight(shownView(skinsButton)!!)
    clickWhenShown("the skins button") { it.id == skinsButton && it.isClickable }
    clickWhenShown("the button of $name") { (shownView(R.id.garage_item_skins_container) as ViewGroup?)?.indexOfChild(it) == index }
    awaitTexts(name)
    clickWhenShown("the mount button") { it.id == R.id.skin_mount_button && it.isClickable }
}
