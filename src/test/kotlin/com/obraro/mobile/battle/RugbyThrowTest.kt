package com.obraro.mobile.battle

import com.obraro.mobile.HostGLES20
import com.obraro.mobile.ProgramTest
import com.obraro.mobile.R
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * Rugby's throw: the player takes the ball ahead of the spawn, stops and throws it with the HUD's
 * throw button. It flies on ahead, so the standing tank can't take it again where it stands, and
 * the player drives after it and takes it where it landed.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w780dp-h360dp-land-xhdpi", shadows = [HostGLES20::class],
        instrumentedPackages = ["com.obraro.mobile.battle.rugbythrow"])
class RugbyThrowTest : ProgramTest() {

    @Test
    fun theThrownBallLandsAheadOfTheTank() {
        program.logIn()
        val host = program.host
        program.queueFor(R.id.bb_mode_rugby)
        program.awaitLanded()

        assertTrue("the ball was not taken", program.drive(forward = true) { host.shownView(R.id.drop_button) != null })
        program.awaitLanded()
        host.click(R.id.drop_button)
        assertTrue("the ball was not thrown", host.runUntil(2_000) { host.shownView(R.id.drop_button) == null })
        assertFalse("the ball fell where the tank stands", host.runUntil(3_000) { host.shownView(R.id.drop_button) != null })
        assertTrue("the ball was not taken where it landed", program.drive(forward = true) { host.shownView(R.id.drop_button) != null })
    }
}
