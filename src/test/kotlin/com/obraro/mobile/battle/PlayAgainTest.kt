package com.obraro.mobile.battle

import alternativa.tanks.battle.objects.tank.ClientTankState
import alternativa.tanks.battle.objects.tank.components.TankComponent
import com.obraro.mobile.HostGLES20
import com.obraro.mobile.ProgramTest
import com.obraro.mobile.R
import com.obraro.mobile.onSpaces
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The battle result's way back into a battle: continue turns to the round's statistics (both
 * users' rows), and play queues again; the stand-in's next battle opens with the player's tank in it,
 * and without the rank-up that the round gave (it waits for the lobby).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w780dp-h360dp-land-xhdpi", shadows = [HostGLES20::class],
        instrumentedPackages = ["com.obraro.mobile.battle.playagain"])
class PlayAgainTest : ProgramTest() {

    @Test
    fun theResultsPlayAgainOpensTheNextBattle() {
        program.enter()
        val host = program.host
        assertTrue(host.runUntil(60_000) { host.screenName()?.startsWith("BattleResultFragment") == true })

        host.clickText(host.activity.getString(R.string.battleresult_continue))
        assertTrue(host.runUntil(10_000) { host.shownTexts().containsAll(listOf("tester", "alice")) })
        host.clickText(host.activity.getString(R.string.battleresult_play_button))

        assertTrue(host.runUntil(30_000) { host.screenName()?.startsWith("BattleFragment") == true })
        assertTrue("the tank was not spawned", host.runUntil(30_000) {
            onSpaces { program.localTank()?.getComponent(TankComponent::class)?.state } == ClientTankState.ACTIVE
        })
        assertFalse("the rank-up stays over the battle", host.activity.getString(R.string.rankup_dialog_title) in host.shownTexts())
    }
}
