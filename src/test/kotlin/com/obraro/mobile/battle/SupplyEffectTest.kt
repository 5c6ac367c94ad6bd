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
 * the stand-in starts its effect (12 s, longer than its 5 s cooldown), so the HUD's armour boost
 * button shows the effect running (neither usable nor counting its cooldown down) until the effect
 * ends, and then it is usable again. The auto supplies use a double damage beside it, under which
 * each shot at alice takes twice the start data's 500 (the damage mission's goal raised to 5000 to
 * count several, and no kill count ends the round, which on a slow host ended before the effect).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w780dp-h360dp-land-xhdpi", shadows = [HostGLES20::class],
        instrumentedPackages = ["com.obraro.mobile.battle.effects"])
class SupplyEffectTest : ProgramTest(mapOf("battle.supplyEffectMillis" to "12000",
        "item.100304" to "INVENTORY,Double damage,10,1,COMMON", "battle.supply.100304" to "DOUBLE_DAMAGE",
        "battle.mission.600002" to "DEAL_DAMAGE,5000", "battle.scoreLimit" to "0",
        "owned" to "100001,100101,100201,100301:5,100302:10,100304:5,100402,100501,100701")) {

    @Test
    fun theArmourBoostUsedShowsItsEffectOnItsButtonUntilItEnds() {
        program.enter()
        val host = program.host
        val supplies = { program.store.state.suppliesState }
        assertTrue("no armour boost used", host.runUntil(10_000) { supplies().doubleArmor == 9 })
        // The auto supplies use the double damage a moment after the armour boost; a shot at alice
        // before it takes 500. Each shot the stand-in takes after it (its count, sent then, seen
        // here) takes 1000 of her health: the damage mission's damage left goes down 1000 a shot
        // at a whole alice. Meanwhile the armour boost's effect runs past its cooldown's 5 s.
        assertTrue("no double damage used", host.runUntil(10_000) { supplies().doubleDamage == 4 })
        val left = ArrayList<Int>()
        host.runUntil(8_000) {
            host.shownTexts().firstOrNull { it.startsWith("Deal ") }?.let { Regex("\\d+").find(it)!!.value.toInt() }
                    ?.let { if (left.lastOrNull() != it) left.add(it) }
            false
        }
        // Alice's health is 1000 less the damage dealt since her last death (a shot takes no more
        // than she has), so she is whole when the damage left is a multiple of 1000.
        assertTrue(left.toString(), left.drop(1).all { it % 1000 == 0 } &&
                left.zipWithNext().any { (before, after) -> before % 1000 == 0 && before - after == 1000 })
        assertTrue("no effect shown", effectShown())
        assertTrue("the effect did not end", host.runUntil(10_000) { !effectShown() })
    }

    /** The armour boost's button shows an effect: neither usable nor counting a cooldown down. */
    private fun effectShown() = onSpaces {
        val button = program.localTank()!!.getComponent(SuppliesHudComponent::class).getItem(SupplyType.DOUBLE_ARMOR)
        !button.canBeActivated() && !button.isCooldownActive()
    }
}
