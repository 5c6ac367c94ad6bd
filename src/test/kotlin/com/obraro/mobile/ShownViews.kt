package com.obraro.mobile

import android.view.View
import org.junit.Assert.assertTrue

/** Waits until a shown view that [match] picks (what a player's eye looks for) shows, then taps it ([ProgramHost.click]). */
fun ProgramHost.clickWhenShown(what: String, timeoutMillis: Long = 30_000, match: (View) -> Boolean) {
    assertTrue("$what is not shown on ${screenName()}: ${shownTexts()}", runUntil(timeoutMillis) { shownViews().any(match) })
    click(shownViews().first(match))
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
