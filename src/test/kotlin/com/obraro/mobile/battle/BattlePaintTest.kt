package com.obraro.mobile.battle

import alternativa.tanks.battle.objects.tank.ClientTankState
import alternativa.tanks.battle.objects.tank.components.TankComponent
import alternativa.tanks.battle.objects.tank.components.getUser
import alternativa.tanks.models.tank.configuration.TankConfiguration
import com.obraro.mobile.HostGLES20
import com.obraro.mobile.ProgramTest
import com.obraro.mobile.R
import com.obraro.mobile.onSpaces
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * A paint mounted in the garage over the battle: the player buys the Desert paint there (so it is
 * mounted); back in the battle, the tank self-destructs and comes back painted with it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w780dp-h360dp-land-xhdpi", shadows = [HostGLES20::class],
        instrumentedPackages = ["com.obraro.mobile.battle.paint"])
class BattlePaintTest : ProgramTest(mapOf("battle.scoreLimit" to "0")) {

    @Test
    fun aPaintMountedInTheGarageOverTheBattleIsOnTheTankAfterItsNextSpawn() {
        program.enter()
        val host = program.host
        host.click(R.id.battle_menu_button)
        assertTrue("no menu", host.runUntil(10_000) { host.shownView(R.id.go_to_garage) != null })
        host.click(R.id.go_to_garage)
        val paints = host.activity.getString(R.string.garage_category_button_paints)
        assertTrue("no garage", host.runUntil(10_000) { host.shownViewReading(paints) != null })
        host.clickText(paints)
        assertTrue("no paint", host.runUntil(10_000) { host.shownViewReading("Desert paint") != null })
        host.clickText("Desert paint")
        assertTrue("no purchase", host.runUntil(10_000) { host.shownView(R.id.purchase_button) != null })
        host.click(R.id.purchase_button)
        val yes = host.activity.getString(R.string.yes)
        assertTrue("no confirmation", host.runUntil(10_000) { host.shownViewReading(yes) != null })
        host.clickText(yes)
        val mounted = host.activity.getString(R.string.mounted)
        assertTrue("not mounted", host.runUntil(10_000) { host.shownTexts().let { it.getOrNull(it.indexOf(mounted) - 1) } == "Desert paint" })

        host.click(R.id.background_left_panel)
        val before = onSpaces { program.localTank() }
        host.click(R.id.battle_menu_button)
        val selfDestruct = host.activity.getString(R.string.hud_suicide_button)
        assertTrue("no self-destruct", host.runUntil(10_000) { host.shownViewReading(selfDestruct) != null })
        host.clickText(selfDestruct)
        assertTrue("the tank was not built anew", host.runUntil(30_000) {
            onSpaces { program.localTank()?.takeIf { it !== before }?.getComponent(TankComponent::class)?.state } == ClientTankState.ACTIVE
        })
        val desert = program.store.state.garage.items.items.first { it.name == "Desert paint" }.id
        assertEquals("the tank's paint", desert, onSpaces { program.localTank()!!.getUser().adapt(TankConfiguration::class).coloring.id })
    }
}
