package com.obraro.mobile.battle

import com.obraro.mobile.HostGLES20
import com.obraro.mobile.ProgramTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The battle's supplies, counted from the player's garage (5 repair kits, 10 armour boosts): the
 * armour boost that the player's auto supplies (on by default) use as the tank spawns is answered
 * by the stand-in, one fewer. The HUD draws the counts with GL from the store's supplies.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w780dp-h360dp-land-xhdpi", shadows = [HostGLES20::class],
        instrumentedPackages = ["com.obraro.mobile.battle.supplies"])
class SuppliesTest : ProgramTest() {

    @Test
    fun theArmourBoostUsedOnSpawningIsCountedDown() {
        program.enter()
        assertTrue(program.host.runUntil(10_000) { program.store.state.suppliesState.doubleArmor == 9 })
        assertEquals(5, program.store.state.suppliesState.firstAidCount)
    }
}
