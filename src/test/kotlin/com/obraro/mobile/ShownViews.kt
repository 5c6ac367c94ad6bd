package com.obraro.mobile

import android.view.View
import android.view.ViewGroup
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

/**
 * Opens the garage item's skins panel by its [skinsButton] (a hull's or turret's skins, a turret's
 * shot skins), picks the skin at [index] of the panel's list (0: the standard look), waits for its
 * [name] and mounts it.
 */
fun ProgramHost.mountSkin(skinsButton: Int, index: Int, name: String) {
    clickWhenShown("the skins button") { it.id == skinsButton && it.isClickable }
    clickWhenShown("the button of $name") { (shownView(R.id.garage_item_skins_container) as ViewGroup?)?.indexOfChild(it) == index }
    awaitTexts(name)
    clickWhenShown("the mount button") { it.id == R.id.skin_mount_button && it.isClickable }
}
