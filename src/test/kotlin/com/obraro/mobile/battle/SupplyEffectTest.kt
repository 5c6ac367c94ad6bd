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
 * ends, and then it is usable again. The auto supplies use a double damage beside it, under which
 * each shot at alice takes twice the start data's 500.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w780dp-h360dp-land-xhdpi", shadows = [HostGLES20::class],
        instrumentedPackages = ["com.obraro.mobile.battle.effects"])
class SupplyEffectTest : ProgramTest(mapOf("battle.supplyEffectMillis" to "8000",
        "item.100304" to "INVENTORY,Double damage,10,1,COMMON", "battle.supply.100304" to "DOUBLE_DAMAGE",
        "owned" to "100001,100101,100201,100301:5,100302:10,100304:5,100402,100501,100701")) {

    @Test
    fun theArmourBoostUsedShowsItsEffectOnItsButtonUntilItEnds() {
        program.enter()
        val host = program.host
        assertTrue("no armour boost used", host.runUntil(10_000) { program.store.state.suppliesState.doubleArmor == 9 })
        // Past the cooldown's 5 s the effect still runs. Meanwhile the damage mission counts the
        // shots at alice: her 1000 health go in one doubled shot, never half of it in one.
        val missions = HashSet<String>()
        host.runUntil(6_000) { missions.addAll(host.shownTexts().filter { it.startsWith("Deal ") }); false }
        assertTrue(missions.toString(), "Deal 500 damage" in missions && "Deal 1000 damage" !in missions)
        assertTrue("no effect shown", effectShown())
        assertTrue("the effect did not end", host.runUntil(10_000) { !effectShown() })
    }

    /** The armour boost's button shows an effect: neither usable nor counting a cooldown down. */
    private fun effectShown() = onSpaces {
        val button = program.localTank()!!.getComponent(SuppliesHudComponent::class).getItem(SupplyType.DOUBLE_ARMOR)
        !button.canBeActivated() && !button.isCooldownActive()
    }
}
