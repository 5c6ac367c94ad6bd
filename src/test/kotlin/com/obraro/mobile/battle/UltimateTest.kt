package com.obraro.mobile.battle

import alternativa.tanks.battle.objects.tank.components.LocalUltimateComponent
import com.obraro.mobile.HostGLES20
import com.obraro.mobile.ProgramTest
import com.obraro.mobile.onSpaces
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import projects.tanks.battlefield.hud.R

/**
 * The HUD's ultimate: the stand-in charges it with time (20% a second here) and kills; the HUD's
 * charge, which the client alone lifts no higher than 99, reaches 100 only when the stand-in says
 * it is charged. A tap on the ultimate button uses it, and the stand-in's answer takes the charge
 * back to zero.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w780dp-h360dp-land-xhdpi", shadows = [HostGLES20::class],
        instrumentedPackages = ["com.obraro.mobile.battle.ultimate"])
class UltimateTest : ProgramTest(mapOf("battle.ultimate.chargePercentPerSecond" to "20")) {

    @Test
    fun theChargedUltimateTappedGoesOffAndItsChargeStartsAgain() {
        program.enter()
        val host = program.host
        assertTrue("not charged", host.runUntil(20_000) { charge() == 100 })

        program.host.tap(R.id.btnUltimate)

        assertTrue("the charge stayed at ${charge()}", host.runUntil(10_000) { (charge() ?: 100) < 50 })
    }

    /** The ultimate's charge as the HUD's button shows it. */
    private fun charge() = onSpaces { program.localTank()?.getComponent(LocalUltimateComponent::class)?.roundedCharge }
}
