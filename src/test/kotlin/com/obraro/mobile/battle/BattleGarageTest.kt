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

/**
 * The garage over the battle: the battle menu's Garage opens the garage, where the player buys the
 * Cannon turret (so it is mounted); back in the battle, the tank self-destructs and comes back
 * built anew on that turret, which fires at alice (the score board counts one more kill).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w780dp-h360dp-land-xhdpi", shadows = [HostGLES20::class],
        instrumentedPackages = ["com.obraro.mobile.battle.garage"])
class BattleGarageTest : ProgramTest(mapOf("battle.scoreLimit" to "0")) {

    @Test
    fun aTurretMountedInTheGarageOverTheBattleIsOnTheTankAfterItsNextSpawn() {
        program.enter()
        val host = program.host
        program.openGarageOverBattle()
        assertTrue("no garage", host.runUntil(10_000) { host.shownViewReading("Cannon turret") != null })
        program.buyInGarage("Cannon turret")

        program.selfDestructFromGarage()
        val kills = kills()
        assertTrue("the new turret does not fire", host.runUntil(30_000) { kills() > kills })
    }

    /** The player's kills, as the score board shows them. */
    private fun kills() = program.store.state.battleUsers.let { users ->
        users.stats[users.uids.entries.first { it.value == "tester" }.key]?.kills?.toInt() ?: 0
    }
}
