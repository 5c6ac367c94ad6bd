package com.obraro.mobile.battle

import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.obraro.mobile.HostGLES20
import com.obraro.mobile.ProgramTest
import com.obraro.mobile.clickWhenShown
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import projects.tanks.battlefield.hud.R

/**
 * The idle pause, with the stand-in's idle kick at 20 s: a player who leaves the tank unmoved sees
 * the pause (after 10 s, the last half of the kick period); a tap on it lifts it, and the stick
 * pushed then drives the tank, so no kick follows.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w780dp-h360dp-land-xhdpi", shadows = [HostGLES20::class],
        instrumentedPackages = ["com.obraro.mobile.battle.pause"])
class IdlePauseTest : ProgramTest(mapOf("battle.idleKickSeconds" to "20")) {

    @Test
    fun anIdlePlayerIsPausedAndATapAndTheStickLiftItWithNoKick() {
        program.enter()
        val host = program.host
        val pause = host.activity.getString(R.string.hud_pause_message)
        host.clickWhenShown("the pause") { it is TextView && it.text.toString() == pause && it.width > 0 }
        assertTrue("the pause stayed", host.runUntil(5_000) { pause !in host.shownTexts() })
        assertTrue(host.screenName()!!.startsWith("BattleFragment"))

        val stick = host.activity.findViewById<View>(R.id.chassis_stick_background)
        val location = IntArray(2).also { stick.getLocationInWindow(it) }
        val x = location[0] + stick.width / 2f
        val y = location[1] + stick.height / 2f
        host.touch(MotionEvent.ACTION_DOWN, x, y)
        host.touch(MotionEvent.ACTION_MOVE, x, y - stick.height / 2f)
        host.runUntil(500) { false }
        host.touch(MotionEvent.ACTION_UP, x, y - stick.height / 2f)

        // The stand-in kicks 20 s after the tank's last move (here its spawn, 10 s before the pause):
        // the stick's move puts that off.
        assertFalse("kicked", host.runUntil(12_000) { host.screenName()?.startsWith("LobbyFragment") == true })
    }
}
