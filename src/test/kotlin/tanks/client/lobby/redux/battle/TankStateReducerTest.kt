/*
 * Runs tankStateReducer on its own, with no store. Each test folds a few actions over a TankState
 * and checks the fields that depend on the current weapon: reload visibility and progress for
 * Smoky against Twins, and the aim dot for Artillery against Smoky.
 */
package tanks.client.lobby.redux.battle

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import tanks.client.lobby.redux.battle.TankStateAction.SetAimDotVisible
import tanks.client.lobby.redux.battle.TankStateAction.SetCurrentWeapon
import tanks.client.lobby.redux.battle.TankStateAction.SetWeaponReloadProgress
import tanks.client.lobby.redux.battle.TankStateAction.SetWeaponReloadVisible

class TankStateReducerTest {

    /**
     * Applies the actions from left to right, each one to the state the previous one produced.
     */
    private fun reduce(state: TankState, vararg actions: Any) =
            actions.fold(state) { acc, action -> tankStateReducer(action, acc) }

    @Test
    fun reloadIndicatorIsShownAndRefilledExceptForTwins() {
        // Progress 40 is set before the indicator is shown, yet the test expects 100 afterwards.
        val smoky = reduce(TankState(), SetCurrentWeapon(Weapon.Smoky), SetWeaponReloadProgress(40), SetWeaponReloadVisible(true))
        assertTrue(smoky.weaponReloadVisible)
        assertEquals(100, smoky.weaponReloadProgress)

        val twins = reduce(TankState(), SetCurrentWeapon(Weapon.Twins), SetWeaponReloadProgress(40), SetWeaponReloadVisible(true))
        assertFalse(twins.weaponReloadVisible)
        assertEquals(100, twins.weaponReloadProgress)
    }

    @Test
    fun artilleryKeepsItsAimDotWhateverTheActionSays() {
        val artillery = reduce(TankState(aimDotVisible = true), SetCurrentWeapon(Weapon.Artillery), SetAimDotVisible(false))
        assertTrue(artillery.aimDotVisible)

        val smoky = reduce(TankState(aimDotVisible = true), SetCurrentWeapon(Weapon.Smoky), SetAimDotVisible(false))
        assertFalse(smoky.aimDotVisible)
    }
}
