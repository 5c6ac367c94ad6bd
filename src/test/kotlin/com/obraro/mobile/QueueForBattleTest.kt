package com.obraro.mobile

import alternativa.tanks.battle.objects.tank.components.TankComponent
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The program as a player runs it against the stand-in game server: it starts, the player logs in,
 * queues for a battle from the lobby, and the battle loads in a space of its own; the player's
 * tank is spawned there and the battle screen is shown.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w780dp-h360dp-land-xhdpi", shadows = [HostGLES20::class])
class QueueForBattleTest : ProgramTest() {

    @Test
    fun aPlayerWhoQueuesEntersTheBattleWithItsTankSpawned() {
        // Entrance, lobby, battle screen, the tank spawned and active, each in its turn.
        program.enter()
        assertEquals(1, onSpaces { program.localTank()!!.getComponent(TankComponent::class).incarnationId }.toInt())
    }
}
