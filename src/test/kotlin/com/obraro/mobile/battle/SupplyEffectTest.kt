package com.obraro.mobile.battle

import alternativa.tanks.battle.objects.tank.hud.SuppliesHudComponent
import alternativa.tanks.models.inventory.SupplyType
import com.obraro.mobile.HostGLES20
import com.obraro.mobile.ProgramTest
import com.obraro.mobile.onSpaces
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The armour boost's effect: the player's auto supplies (on by default) use one as the tank spawns;
 * the stand-in starts its effect (10 s, longer than its 5 s cooldown), so the HUD's armour boost
 * button shows the effect running (neither usable nor counting its cooldown down) until the effect
 * ends, and then it is usable again.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w780dp-h360dp-land-xhdpi", shadows = [HostGLES20::class],
        instrumentedPackages = ["com.obraro.mobile.battle.effects"])
class SupplyEffectTest : ProgramTest(mapOf("battle.supplyEffectMillis" to "8000")) {

    @Test
    fun theArmourBoostUsedShowsItsEffectOnItsButtonUntilItEnds() {
        program.enter()
        val host = program.host
        assertTrue("no armour boost used", host.runUntil(10_000) { program.store.state.suppliesState.doubleArmor == 9 })
        // Past the cooldown's 5 s the effect still runs.
        host.runUntil(6_000) { false }
        assertTrue("no effect shown", effectShown())
        assertTrue("the effect did not end", host.runUntil(10_000) { !effectShown() })
    }

    /** The armour boost's button shows an effect: neither usable nor counting a cooldown down. */
    private fun effectShown() = onSpaces {
        val button = program.localTank()!!.getComponent(SuppliesHudComponent::class).getItem(SupplyType.DOUBLE_ARMOR)
        !button.canBeActivated() && !button.isCooldownActive()
    }
}
