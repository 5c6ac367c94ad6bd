package com.obraro.mobile.battle

import com.obraro.mobile.HostGLES20
import com.obraro.mobile.ProgramTest
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import projects.tanks.battlefield.hud.R
import projects.tanks.multiplatform.battlefield.types.DamageType

/**
 * A mine: the player, owning 3, taps the HUD's mine button; the stand-in lays one where the tank
 * stands. Alice drives past 3.5 m to the side (her tank hardly harmed by the player's shots here),
 * within the mine's 4 m, sets it off and is destroyed by it: the kill feed shows a mine's kill.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w780dp-h360dp-land-xhdpi", shadows = [HostGLES20::class],
        instrumentedPackages = ["com.obraro.mobile.battle.mine"])
class MineTest : ProgramTest(mapOf("owned" to "100001,100101,100201,100301:5,100302:10,100303:3",
        "battle.opponent.200001" to "350,1200", "battle.opponentPath.200001" to "350,-1200",
        "battle.damage" to "1", "battle.mine.radius" to "4")) {

    @Test
    fun aMineLaidByThePlayerGoesOffUnderAliceAndDestroysHerTank() {
        program.enter()
        val host = program.host
        assertTrue("no mines", host.runUntil(10_000) { program.store.state.suppliesState.minesCount == 3 })

        program.host.tap(R.id.supply_mine)
        assertTrue("no mine laid", host.runUntil(10_000) { program.store.state.suppliesState.minesCount == 2 })

        assertTrue("no mine went off", host.runUntil(30_000) {
            program.store.state.tankActionLogsState.logs.any { it.damageType == DamageType.MINE }
        })
    }
}
