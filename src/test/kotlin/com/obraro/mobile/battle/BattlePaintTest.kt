/*
 * Checks that a paint bought in the garage opened over a running battle is on the tank once it
 * respawns: the test enters the battle, opens the paints category, buys Desert paint,
 * self-destructs from the garage, then compares the item's garage id with the coloring in the
 * local tank's configuration.
 */
package com.obraro.mobile.battle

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
        program.openGarageOverBattle()
        // The category is found by the text its button reads, taken from the program's own string
        // resource.
        val paints = host.activity.getString(R.string.garage_category_button_paints)
        assertTrue("no garage", host.runUntil(10_000) { host.shownViewReading(paints) != null })
        host.clickText(paints)
        assertTrue("no paint", host.runUntil(10_000) { host.shownViewReading("Desert paint") != null })
        program.buyInGarage("Desert paint")

        program.selfDestructFromGarage()
        // The id comes from the store's garage items by name; first throws if none is named Desert
        // paint.
        val desert = program.store.state.garage.items.items.first { it.name == "Desert paint" }.id
        // The !! fails the test if no local tank has spawned yet.
        assertEquals("the tank's paint", desert, onSpaces { program.localTank()!!.getUser().adapt(TankConfiguration::class).coloring.id })
    }
}
