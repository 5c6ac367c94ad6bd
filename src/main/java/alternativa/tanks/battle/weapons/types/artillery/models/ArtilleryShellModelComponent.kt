/*
 * Tracks an artillery shell's flight and reports its hits to the weapon's communication adapter.
 * Each state-update message passes the shell's current position and flight direction into a
 * ShellStates record. The first update after the shell is added to battle calls start, and later
 * updates call updateState. Tank hits and static hits both call tryToHit with the shell id and
 * that record, and a tank hit also passes the hit tank. init must supply the weapon object before
 * any hit message arrives.
 */
package alternativa.tanks.battle.weapons.types.artillery.models

import alternativa.client.type.IGameObject
import alternativa.tanks.battle.objects.tank.messages.AddToBattleMessage
import alternativa.tanks.battle.weapons.messages.StaticHitMessage
import alternativa.tanks.battle.weapons.messages.TankHitMessage
import alternativa.tanks.battle.weapons.raycastshell.RaycastShell
import alternativa.tanks.battle.weapons.raycastshell.ShellStates
import alternativa.tanks.battle.weapons.raycastshell.messages.ShellStateUpdateMessage
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.models.weapons.shell.ShellWeaponCommunication

class ArtilleryShellModelComponent : EntityComponent() {
    private lateinit var weaponObject: IGameObject

    private lateinit var raycastShell: RaycastShell

    /**
     * Starts true and is set back to true on every AddToBattleMessage, so a shell added to battle
     * again restarts its state tracking.
     */
    private var firstUpdate = true

    fun init(weaponObject: IGameObject) {
        this.weaponObject = weaponObject
    }

    override fun initComponent() {
        raycastShell = entity.getComponent(RaycastShell::class)
        // Each shell gets its own ShellStates, built on the world's collision detector; the field
        // is declared further down.
        shellStates = ShellStates(world.collisionDetector)

        entity.on(AddToBattleMessage::class, 10, false) {
            firstUpdate = true
        }

        entity.on(ShellStateUpdateMessage::class, 0, false) {
            updateState()
        }

        entity.on(TankHitMessage::class, 0, false, ::tankHit)

        entity.on(StaticHitMessage::class, 0, false, ::staticHit)
    }

    private lateinit var shellStates: ShellStates

    private fun updateState() {
        if (firstUpdate) {
            firstUpdate = false
            shellStates.start(world.physicsTime, raycastShell.currPosition, raycastShell.flightDirection)
        } else {
            shellStates.updateState(world.physicsTime, raycastShell.currPosition, raycastShell.flightDirection)
        }
    }

    private fun tankHit(m: TankHitMessage) {
        // The hit body's tank must be a BattleEntity, because the cast throws for any other type.
        val entity = m.targetBody.tank as BattleEntity
        weaponObject.adapt(ShellWeaponCommunication::class).tryToHit(world.physicsTime, raycastShell.shellId, shellStates, entity)
    }

    private fun staticHit(m: StaticHitMessage) {
        // A static hit has no target entity, so only time, shell id and states are sent.
        weaponObject.adapt(ShellWeaponCommunication::class).tryToHit(world.physicsTime, raycastShell.shellId, shellStates)
    }
}
