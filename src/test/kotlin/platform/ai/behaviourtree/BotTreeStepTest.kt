package platform.ai.behaviourtree

import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * A bot's tree is built with the DSL over the game clock and stepped once per tick, as the tutorial
 * bots do.
 */
class BotTreeStepTest {

    private class GameClock : TimeProvider {
        override var currentTimeMs = 0L
    }

    @Test
    fun huntRefreshesTheTargetOncePerDelayUntilTheTargetIsLost() {
        val clock = GameClock()
        var targetValid = true
        var refreshes = 0
        val hunt = with(RootNodeBuilder(clock)) {
            repeatUntil(NodeStatus.FAILURE, sequence {
                condition { targetValid }
                action { refreshes++ }
                delay(1000)
            })
        }

        assertEquals(NodeStatus.RUNNING, hunt.update())
        assertEquals(1, refreshes)
        clock.currentTimeMs = 999
        assertEquals(NodeStatus.RUNNING, hunt.update())
        assertEquals(1, refreshes)
        clock.currentTimeMs = 1000
        // The delay ends: the sequence succeeds and the repeat keeps the hunt running.
        assertEquals(NodeStatus.RUNNING, hunt.update())
        assertEquals(NodeStatus.RUNNING, hunt.update())
        assertEquals(2, refreshes)

        targetValid = false
        clock.currentTimeMs = 2000
        assertEquals(NodeStatus.RUNNING, hunt.update())
        assertEquals(NodeStatus.FAILURE, hunt.update())
        assertEquals(2, refreshes)
    }

    @Test
    fun aimingRunsForItsDurationAndAnInvertedConditionGuardsTheShot() {
        val clock = GameClock()
        var aims = 0
        var canShoot = false
        var shots = 0
        val attack = with(RootNodeBuilder(clock)) {
            selector {
                sequence {
                    not(ConditionNode { canShoot })
                    doFor(500) { action { aims++ } }
                }
                action { shots++ }
            }
        }

        assertEquals(NodeStatus.RUNNING, attack.update())
        clock.currentTimeMs = 499
        assertEquals(NodeStatus.RUNNING, attack.update())
        assertEquals(2, aims)
        clock.currentTimeMs = 500
        // The aiming window is over: the sequence succeeds and the selector does not shoot.
        assertEquals(NodeStatus.SUCCESS, attack.update())
        assertEquals(2, aims)
        assertEquals(0, shots)

        canShoot = true
        assertEquals(NodeStatus.SUCCESS, attack.update())
        assertEquals(1, shots)
        assertEquals(2, aims)
    }
}
