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
        host.click(R.id.battle_menu_button)
        assertTrue("no menu", host.runUntil(10_000) { host.shownView(R.id.go_to_garage) != null })
        host.click(R.id.go_to_garage)
        assertTrue("no garage", host.runUntil(10_000) { host.shownViewReading("Cannon turret") != null })
        host.clickText("Cannon turret")
        assertTrue("no purchase", host.runUntil(10_000) { host.shownView(R.id.purchase_button) != null })
        host.click(R.id.purchase_button)
        val yes = host.activity.getString(R.string.yes)
        assertTrue("no confirmation", host.runUntil(10_000) { host.shownViewReading(yes) != null })
        host.clickText(yes)
        val mounted = host.activity.getString(R.string.mounted)
        assertTrue("not mounted", host.runUntil(10_000) { host.shownTexts().let { it.getOrNull(it.indexOf(mounted) - 1) } == "Cannon turret" })

        host.click(R.id.background_left_panel)
        val before = onSpaces { program.localTank() }
        host.click(R.id.battle_menu_button)
        val selfDestruct = host.activity.getString(R.string.hud_suicide_button)
        assertTrue("no self-destruct", host.runUntil(10_000) { host.shownViewReading(selfDestruct) != null })
        host.clickText(selfDestruct)
        assertTrue("the tank was not built anew", host.runUntil(30_000) {
            onSpaces { program.localTank()?.takeIf { it !== before }?.getComponent(TankComponent::class)?.state } == ClientTankState.ACTIVE
        })
        val kills = kills()
        assertTrue("the new turret does not fire", host.runUntil(30_000) { kills() > kills })
    }

    /** The player's kills, as the score board shows them. */
    private fun kills() = program.store.state.battleUsers.let { users ->
        users.stats[users.uids.entries.first { it.value == "tester" }.key]?.kills?.toInt() ?: 0
    }
}
