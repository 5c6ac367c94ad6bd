package com.obraro.mobile.battle

import com.obraro.mobile.BattleOnHost
import com.obraro.mobile.HostGLES20
import org.junit.After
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
// A Config of its own gives this test a sandbox, and so a start of the program, of its own.
@Config(qualifiers = "w780dp-h360dp-land-xhdpi", shadows = [HostGLES20::class],
        instrumentedPackages = ["com.obraro.mobile.battle.supplies"])
class SuppliesTest {

    private val battle = BattleOnHost()

    @After
    fun stop() {
        battle.stop()
    }

    @Test
    fun theArmourBoostUsedOnSpawningIsCountedDown() {
        battle.enter()
        assertTrue(battle.host.runUntil(10_000) { battle.store.state.suppliesState.doubleArmor == 9 })
        assertEquals(5, battle.store.state.suppliesState.firstAidCount)
    }
}
