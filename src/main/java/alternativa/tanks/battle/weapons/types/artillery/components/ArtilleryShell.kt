/*
 * Predicts an artillery shell's ballistic path under constant vertical gravity for the raycast
 * shell movement contract, and stores the state the caller settles on. The launch speed from
 * InitShellMessage becomes a velocity only on the first setActualState, which must come before
 * prediction. Hits are forwarded to the entity and end the shell.
 */
package alternativa.tanks.battle.weapons.types.artillery.components

import alternativa.math.Vector3
import alternativa.tanks.battle.objects.tank.messages.AddToBattleMessage
import alternativa.tanks.battle.weapons.raycastshell.RaycastShellMovement
import alternativa.tanks.battle.weapons.raycastshell.messages.InitShellMessage
import alternativa.tanks.battle.weapons.raycastshell.messages.RaycastShellHitMessage
import alternativa.tanks.battle.weapons.raycastshell.messages.ShellStateUpdateMessage
import alternativa.tanks.entity.EntityComponent

class ArtilleryShell : EntityComponent(), RaycastShellMovement {
    private var gravity = 0f
    private var minZ = 0f
    private var initialSpeed = 0f
    val position = Vector3()
    val velocity = Vector3()

    fun init(gravity: Float) {
        this.gravity = gravity
    }

    override fun initComponent() {
        // Sets a floor ten units below the map's lowest Z; once the shell falls under it,
        // prediction stops.
        entity.on(AddToBattleMessage::class) { minZ = this.world.mapParams.bounds.min[2] - 10 }
        entity.on(InitShellMessage::class) { initialSpeed = it.speed }
        entity.on(RaycastShellHitMessage::class) { onHit(it) }
    }

    private fun onHit(m: RaycastShellHitMessage) {
        entity.send(m.hitMessage)
        m.shellDestroyed = true
    }

    /**
     * Takes one constant-acceleration step. For example, with dt 0.1, gravity -1000 and vertical
     * speed 0, Z drops by 5 and vertical speed becomes -100. Velocity advances even if the caller
     * then rejects the move.
     */
    override fun getExpectedState(dt: Float, nextPosition: Vector3, nextDirection: Vector3): Float {
        if (position.z < minZ) {
            return -1.0f
        }

        // Мировые координаты
        nextPosition.init(position).add(velocity, dt).add(Vector3.Z_AXIS, 0.5f * dt * dt * gravity)
        // Скорость
        velocity.add(Vector3.Z_AXIS, dt * gravity)
        // Направление
        nextDirection.init(velocity).normalize()
        // Пройденное расстояние
        return nextPosition.distance(position)
    }

    override fun setActualState(position: Vector3, direction: Vector3, trajectoryLength: Float) {
        this.position.init(position)
        // The launch speed is used only once, so later calls keep the velocity that gravity has
        // been updating.
        if (initialSpeed > 0.0f) {
            velocity.init(direction).scale(initialSpeed)
            initialSpeed = 0.0f
        }
        entity.send(ShellStateUpdateMessage)
    }
}
