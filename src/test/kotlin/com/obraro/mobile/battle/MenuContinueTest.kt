/*
 * Enters a battle, has the player's tank self-destruct, then opens the battle menu and presses its
 * Continue. The test passes once the local tank is ACTIVE again with incarnation id 2, checked for
 * up to 30 s.
 */
package com.obraro.mobile.battle

import alternativa.tanks.battle.objects.tank.ClientTankState
import alternativa.tanks.battle.objects.tank.components.TankComponent
import com.obraro.mobile.HostGLES20
import com.obraro.mobile.ProgramTest
import com.obraro.mobile.R
import com.obraro.mobile.onSpaces
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The battle menu pauses the battle while it shows; its Continue closes it and lifts the pause, so
 * a tank destroyed meanwhile comes back.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w780dp-h360dp-land-xhdpi", shadows = [HostGLES20::class],
        instrumentedPackages = ["com.obraro.mobile.battle.menucontinue"])
class MenuContinueTest : ProgramTest() {

    @Test
    fun continueInTheMenuWhileDestroyedLetsTheTankComeBack() {
        program.enter()
        val host = program.host
        program.selfDestruct()

        // The menu is opened right after the self-destruct, so Continue is pressed while the tank
        // may still be gone.
        host.click(R.id.battle_menu_button)
        val resume = host.activity.getString(R.string.hud_continue_button)
        // The menu counts as shown once a view reads the Continue text, and clickText below finds
        // the button by that same text.
        assertTrue("no menu", host.runUntil(10_000) { host.shownViewReading(resume) != null })
        host.clickText(resume)
        assertTrue("the tank did not come back", host.runUntil(30_000) {
            // While the tank is away, localTank() or its component may be null. The safe calls
            // then give null, which counts as not back yet, so the wait goes on instead of
            // failing.
            onSpaces { program.localTank()?.getComponent(TankComponent::class)?.let { it.incarnationId.toInt() == 2 && it.state == ClientTankState.ACTIVE } } == true
        })
    }
}
