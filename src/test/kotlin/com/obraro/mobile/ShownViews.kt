package com.obraro.mobile

import android.view.View
import android.view.ViewGroup
import org.junit.Assert.assertTrue

/** The first shown view, in layout order, that [match] picks: what a player's eye finds on the screen. */
fun ProgramHost.shownView(match: (View) -> Boolean): View? = shownView(activity.window.decorView, match)

private fun shownView(view: View, match: (View) -> Boolean): View? = when {
    !view.isShown -> null
    match(view) -> view
    view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { shownView(view.getChildAt(it), match) }
    else -> null
}

/** Waits until the view [match] picks shows, then clicks it as a player's tap does. */
fun ProgramHost.clickShown(what: String, timeoutMillis: Long = 30_000, match: (View) -> Boolean) {
    assertTrue("$what is not shown", runUntil(timeoutMillis) { shownView(match) != null })
    assertTrue("$what took no click", shownView(match)!!.performClick())
}

/** Waits until every one of [texts] is shown; fails naming the screen's texts if they don't come. */
fun ProgramHost.awaitTexts(vararg texts: String, timeoutMillis: Long = 30_000) {
    assertTrue("${texts.toList()} not among ${shownTexts()}", runUntil(timeoutMillis) { shownTexts().containsAll(texts.toList()) })
}
