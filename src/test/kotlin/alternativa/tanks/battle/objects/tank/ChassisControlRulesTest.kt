package alternativa.tanks.battle.objects.tank

import alternativa.tanks.battle.objects.tank.chassis.tracked_chassis.TrackedChassisControlState
import alternativa.tanks.utils.LockMask
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * The rules a tracked chassis answers control input by: its max speed smoother (built as
 * TrackedTankConfig builds it), its control lock bits and its reverse turn.
 */
class ChassisControlRulesTest {

    @Test
    fun maxSpeedRisesSlowlyAndFallsFastAfterASpecificationChange() {
        val maxSpeed = SimpleValueSmoother(smoothingSpeedUp = 100f, smoothingSpeedDown = 1000f, targetValue = 500f, currentValue = 500f)

        maxSpeed.targetValue = 700f
        assertEquals(550f, maxSpeed.update(0.5f), 0f)
        assertEquals(700f, maxSpeed.update(10f), 0f)

        maxSpeed.targetValue = 400f
        assertEquals(600f, maxSpeed.update(0.1f), 0.001f)
        assertEquals(400f, maxSpeed.update(1f), 0f)

        // A spawn snaps the limit to its target at once.
        maxSpeed.targetValue = 900f
        maxSpeed.reset()
        assertEquals(900f, maxSpeed.update(0f), 0f)
    }

    @Test
    fun chassisIsControllableOnlyWhileNoLockBitIsSet() {
        val changes = mutableListOf<Boolean>()
        val locks = LockMask(callback = { changes += it })

        locks.lock(TankControlLockBits.DISABLED)
        locks.lock(TankControlLockBits.STUNNED)
        // The tank comes alive while still stunned: the chassis stays locked.
        locks.unlock(TankControlLockBits.DISABLED)
        assertFalse(locks.isNotLocked)
        locks.unlock(TankControlLockBits.STUNNED)
        assertTrue(locks.isNotLocked)
        assertEquals(listOf(true, false), changes)
    }

    @Test
    fun turnIsInvertedOnlyWhenReversingWithReverseBackTurnOn() {
        val state = TrackedChassisControlState()
        state.init(moveForward = -1, turnLeftSpeed = 3)
        assertTrue(state.hasInvertedTurn())
        state.init(moveForward = 1, turnLeftSpeed = 3)
        assertFalse(state.hasInvertedTurn())
        state.init(moveForward = -1, turnLeftSpeed = 3, reverseBackTurn = false)
        assertFalse(state.hasInvertedTurn())
        // Leaving reverseBackTurn out keeps the last value.
        state.init(moveForward = -1, turnLeftSpeed = 3)
        assertFalse(state.hasInvertedTurn())
    }
}
