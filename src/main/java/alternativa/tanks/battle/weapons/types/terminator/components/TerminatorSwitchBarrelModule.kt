/*
 * Keeps one round-robin barrel index for primary shots and another for secondary shots, and
 * advances each when the matching shot message reaches the entity. Callers read the two getters,
 * where the secondary index is shifted past the primary barrels.
 */
package alternativa.tanks.battle.weapons.types.terminator.components

import alternativa.physics.Body
import alternativa.tanks.battle.objects.tank.components.TankPhysicsComponent
import alternativa.tanks.battle.weapons.components.GunParamsCalculator
import alternativa.tanks.battle.weapons.types.terminator.messages.TerminatorPrimaryShotMessage
import alternativa.tanks.battle.weapons.types.terminator.messages.TerminatorSecondaryShotMessage
import alternativa.tanks.entity.EntityComponent

class TerminatorSwitchBarrelModule : EntityComponent() {
    private lateinit var gunParamsCalculator: GunParamsCalculator
    private var primaryCurrentBarrel = 0
    private var secondaryCurrentBarrel = 0
    private lateinit var tankBody: Body

    override fun initComponent() {
        gunParamsCalculator = entity.getComponent(GunParamsCalculator::class)
        tankBody = entity.getComponent(TankPhysicsComponent::class).tankBody.body

        // Both handlers are registered only in initComponent, so the counters stay at 0 until it
        // has run.
        entity.on(TerminatorPrimaryShotMessage::class, 0, false) {
            onPrimaryShot()
        }

        entity.on(TerminatorSecondaryShotMessage::class, 0, false) {
            onSecondaryShot()
        }
    }

    private fun onPrimaryShot() {
        // Pre-increment then remainder: from 1, ++ gives 2 and 2 % 2 is 0, so primary shots cycle
        // 0, 1, 0.
        primaryCurrentBarrel = (++primaryCurrentBarrel) % PRIMARY_BARRELS
    }

    private fun onSecondaryShot() {
        // Wraps after the last index, so the secondary counter runs 0..5 and
        // currentSecondaryBarrel is 2..7.
        if (secondaryCurrentBarrel >= SECONDARY_BARRELS - 1) {
            secondaryCurrentBarrel = 0
        } else {
            secondaryCurrentBarrel++
        }
    }

    /**
     * Starts at 0 and alternates between 0 and 1 with each primary shot message.
     */
    val currentPrimaryBarrel: Int
        get() = primaryCurrentBarrel

    // Secondary barrel indices come after the primary ones
    val currentSecondaryBarrel: Int
        get() = secondaryCurrentBarrel + PRIMARY_BARRELS

    companion object {
        private const val PRIMARY_BARRELS = 2
        private const val SECONDARY_BARRELS = 6
    }
}
