package tanks.client.html5.mobile.lobby.components.tutorial

import android.view.View
import com.obraro.mobile.ProgramHost
import com.obraro.mobile.R
import com.obraro.mobile.awaitShown
import org.junit.Assert.assertTrue

/**
 * Taps the lobby tutorial's ring (its first highlighter) once it shows, over the view the hint of
 * [what] names, then waits (at most 10 s) until the ring leaves that place, as the next step moves
 * or hides it: a player's next tap goes to the next step's ring, not to this one again.
 */
fun ProgramHost.tapRing(what: String) {
    val ring = awaitShown("the ring of $what", match = ::isRing)
    val (x, y) = centre(ring)
    click(ring)
    runUntil(10_000) { shownViews().none { isRing(it) && centre(it).let { (rx, ry) -> Math.abs(rx - x) <= 2 && Math.abs(ry - y) <= 2 } } }
}

/**
 * Whether the ring stands on the view with [id]; the view is looked up on each call, as its
 * screen may still be coming in.
 */
fun ProgramHost.ringOn(id: Int): Boolean {
    val target = activity.findViewById<View?>(id) ?: return false
    return shownViews().any { isRing(it) && covers(it, centre(target)) }
}

/** Whether [view] is the lobby tutorial's ring (its first highlighter), laid out. */
private fun isRing(view: View): Boolean = view.id == R.id.highlighter1 && view.width > 0

/** Waits until the top bar shows [count] crystals (its digits grouped: "1 100"). */
fun ProgramHost.awaitCrystals(count: Int, timeoutMillis: Long = 10_000) =
    assertTrue("not $count crystals", runUntil(timeoutMillis) { shownTexts().any { it.filter(Char::isDigit) == "$count" } })

/**
 * The middle of [view] in the window, where a ring stays as it pulses: the ring grows about its
 * middle, and the window places its scaled corner.
 */
internal fun centre(view: View): Pair<Int, Int> {
    val at = IntArray(2).also { view.getLocationInWindow(it) }
    return at[0] + Math.round(view.width * view.scaleX / 2) to at[1] + Math.round(view.height * view.scaleY / 2)
}

/**
 * Whether [ring] stands over [point]: within its square, pulse aside. The ring takes its place from
 * its target's first layout, which a dialog or row still settling may move a little after.
 */
internal fun covers(ring: View, point: Pair<Int, Int>): Boolean {
    val (x, y) = centre(ring)
    return Math.abs(point.first - x) <= ring.width / 2 && Math.abs(point.second - y) <= ring.height / 2
}
