package com.obraro.mobile.battle

import android.view.MotionEvent
import android.view.View
import com.obraro.mobile.HostGLES20
import com.obraro.mobile.ProgramTest
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import projects.tanks.battlefield.hud.R

/**
 * The idle pause and kick, with the stand-in's idle kick at 12 s: a player who leaves the tank
 * unmoved sees the pause (after 6 s, the last half of the kick period); pushing the stick lifts it;
 * left alone again, the player is kicked back to the lobby.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w780dp-h360dp-land-xhdpi", shadows = [HostGLES20::class],
        instrumentedPackages = ["com.obraro.mobile.battle.pause"])
class IdlePauseTest : ProgramTest(mapOf("battle.idleKickSeconds" to "12")) {

    @Test
    fun anIdlePlayerIsPausedResumesOnTheStickAndIsKickedWhenIdleAgain() {
        program.enter()
        val host = program.host
        val pause = host.activity.getString(R.string.hud_pause_message)
        assertTrue("no pause", host.runUntil(15_000) { pause in host.shownTexts() })

        val stick = host.activity.findViewById<View>(R.id.chassis_stick_background)
        val location = IntArray(2).also { stick.getLocationInWindow(it) }
        val x = location[0] + stick.width / 2f
        val y = location[1] + stick.height / 2f
        host.touch(MotionEvent.ACTION_DOWN, x, y)
        host.touch(MotionEvent.ACTION_MOVE, x, y - stick.height / 2f)
        assertTrue("the pause stayed", host.runUntil(5_000) { pause !in host.shownTexts() })
        host.touch(MotionEvent.ACTION_UP, x, y - stick.height / 2f)

        assertTrue("not kicked", host.runUntil(20_000) { host.screenName()?.startsWith("LobbyFragment") == true })
    }
}
