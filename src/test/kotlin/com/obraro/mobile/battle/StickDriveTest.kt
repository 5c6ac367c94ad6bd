package com.obraro.mobile.battle

import alternativa.tanks.battle.objects.tank.components.TankBodyComponent
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import com.obraro.mobile.HostGLES20
import com.obraro.mobile.ProgramTest
import com.obraro.mobile.onSpaces
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import projects.tanks.battlefield.hud.R

/**
 * The battle as a player drives in it on this host: frames drawn, and the battle's time going with
 * the wall clock.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w780dp-h360dp-land-xhdpi", shadows = [HostGLES20::class],
        instrumentedPackages = ["com.obraro.mobile.battle"])
class StickDriveTest : ProgramTest() {

    /**
     * The HUD counts the frames drawn; the player waits for the spawned tank to land, pushes the
     * stick forward for about a second, and the tank drives about as far as it drives in that time
     * (at most its top speed, 8 m/s), on the ground.
     */
    @Test
    fun pushingTheStickForASecondDrivesTheTankASecondsWay() {
        program.enter()
        val host = program.host
        assertTrue(host.runUntil(10_000) { host.shownTexts().any { it.startsWith("FPS: ") && it != "FPS: 0" } })
        assertTrue("the tank did not land", host.runUntil(10_000) { onSpaces { body().velocity.length() < 1f } })

        val stick = host.activity.findViewById<View>(R.id.chassis_stick_background)
        val location = IntArray(2).also { stick.getLocationInWindow(it) }
        val x = location[0] + stick.width / 2f
        val y = location[1] + stick.height / 2f
        val start = onSpaces { body().position.clone() }
        val pressed = SystemClock.uptimeMillis()
        host.touch(MotionEvent.ACTION_DOWN, x, y)
        host.touch(MotionEvent.ACTION_MOVE, x, y - stick.height / 2f)
        host.runUntil(1_000) { false }
        host.touch(MotionEvent.ACTION_UP, x, y - stick.height / 2f)
        val seconds = (SystemClock.uptimeMillis() - pressed) / 1000f
        val end = onSpaces { body().position.clone() }

        // Positions are in centimetres.
        val driven = end.distanceXY(start)
        assertTrue("driven $driven cm in $seconds s", driven > 100 * seconds && driven < 800 * seconds)
        assertEquals("on the ground", start.z, end.z, 50f)
    }

    private fun body() = program.localTank()!!.getComponent(TankBodyComponent::class).body.state
}
