package com.obraro.mobile.battle

import alternativa.tanks.battle.objects.tank.components.TankBodyComponent
import alternativa.tanks.battle.objects.tank.components.getUser
import alternativa.tanks.models.tank.tankEntity
import com.obraro.mobile.HostGLES20
import com.obraro.mobile.ProgramTest
import com.obraro.mobile.onSpaces
import kotlin.math.abs
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * Alice drives her path (from where she stands, 12 m ahead, 8 m to the side and back) and fires at
 * the player's tank every 2 s, each shot taking all its health (half of it under the armour boost
 * the player's auto supplies use, a repair kit bringing it back once): her tank is seen moving, and
 * the player's tank is destroyed by her (the kill feed names her).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w780dp-h360dp-land-xhdpi", shadows = [HostGLES20::class],
        instrumentedPackages = ["com.obraro.mobile.battle.shooting"])
class OpponentShootsTest : ProgramTest(mapOf("battle.opponentPath.200001" to "800,1200", "battle.opponentShotSeconds" to "2",
        "battle.damage" to "1000")) {

    @Test
    fun aDrivingOpponentShootsThePlayersTankDown() {
        program.enter()
        val host = program.host
        val before = alicePosition()
        // She may be anywhere on her path by now, going either way.
        assertTrue("alice does not drive", host.runUntil(10_000) { abs(alicePosition().x - before.x) > 100f })
        assertTrue(host.shownTexts().toString(), host.runUntil(30_000) { "alice  s  tester" in host.shownTexts() })
    }

    /** Where alice's tank is on the player's screen. */
    private fun alicePosition() = onSpaces {
        program.localTank()!!.getUser().space.objects.first { it.id == 200001L }.tankEntity
                .getComponent(TankBodyComponent::class).body.state.position.clone()
    }
}
