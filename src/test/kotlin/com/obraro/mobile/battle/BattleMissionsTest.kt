package com.obraro.mobile.battle

import com.obraro.mobile.HostGLES20
import com.obraro.mobile.ProgramTest
import com.obraro.mobile.R
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import tanks.client.html5.mobile.hud.battlequests.BattleQuestStar

/**
 * The battle's missions beside the HUD: the start data's "destroy 2 tanks" counts down with the
 * player's kills of alice's tank and its star lights when done.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w780dp-h360dp-land-xhdpi", shadows = [HostGLES20::class],
        instrumentedPackages = ["com.obraro.mobile.battle.missions"])
class BattleMissionsTest : ProgramTest() {

    @Test
    fun theKillMissionCountsDownWithTheKillsAndItsStarLights() {
        program.enter()
        val host = program.host
        val star = host.shownView(R.id.star1) as BattleQuestStar
        assertTrue(host.runUntil(30_000) { host.shownTexts().containsAll(listOf("Destroy 2 tanks", "Deal 1500 damage", "Finish 1 battles")) })
        assertTrue(!star.fired)

        assertTrue(host.runUntilSeen(30_000) { "Destroy 1 tanks" in host.shownTexts() })
        assertTrue(host.runUntil(30_000) { star.fired && "Destroy 2 tanks" in host.shownTexts() })
    }
}
