/*
 * Enters a battle, triggers the player's self-destruct, and waits up to 30 s for the local tank to
 * be ACTIVE with incarnation id 2.
 */
package com.obraro.mobile.battle

import alternativa.tanks.battle.objects.tank.ClientTankState
import alternativa.tanks.battle.objects.tank.components.TankComponent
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
 * The battle menu's self-destruct: after the stand-in's delay the player's tank is destroyed, the
 * kill feed says so, and the tank comes back.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w780dp-h360dp-land-xhdpi", shadows = [HostGLES20::class],
        instrumentedPackages = ["com.obraro.mobile.battle.selfdestruct"])
class SelfDestructTest : ProgramTest() {

    @Test
    fun theMenusSelfDestructDestroysThePlayersTankWhichComesBack() {
        program.enter()
        val host = program.host
        program.selfDestruct()
        // The 30 s covers the self-destruct delay and the respawn. Both the incarnation id and the
        // state must match. A null tank or component, as while it is destroyed, counts as not yet
        // back.
        assertTrue("the tank did not come back", host.runUntil(30_000) {
            onSpaces { program.localTank()?.getComponent(TankComponent::class)?.let { it.incarnationId.toInt() == 2 && it.state == ClientTankState.ACTIVE } } == true
        })
    }
}
