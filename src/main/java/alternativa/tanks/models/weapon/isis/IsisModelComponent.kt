/*
 * Relays the healing weapon's client-side targeting to the server. Entity messages set, refresh or
 * clear a current target. Each server call pushes the weapon object as Model.currentObject and
 * pops it in a finally block. A new target is sent with setTarget at once and then again every 250
 * ms from the fixed-step tick, while each TickMessage sends the target's incarnation and body
 * position. Adding to battle registers the tick function, and removal unregisters it and drops the
 * target. init must be called before any message that reaches the server.
 */
package alternativa.tanks.models.weapon.isis

import alternativa.client.model.impl.Model
import alternativa.client.type.IGameObject
import alternativa.math.Vector3
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.objects.tank.components.TankBodyComponent
import alternativa.tanks.battle.objects.tank.components.TankComponent
import alternativa.tanks.battle.objects.tank.components.getUser
import alternativa.tanks.battle.objects.tank.messages.AddToBattleMessage
import alternativa.tanks.battle.objects.tank.messages.FullStateCorrectionMessage
import alternativa.tanks.battle.objects.tank.messages.RemoveFromBattleMessage
import alternativa.tanks.battle.weapons.types.isis.components.IsisWeapon
import alternativa.tanks.battle.weapons.types.isis.messages.IdleFireMessage
import alternativa.tanks.battle.weapons.types.isis.messages.NewTargetMessage
import alternativa.tanks.battle.weapons.types.isis.messages.StopFireMessage
import alternativa.tanks.battle.weapons.types.isis.messages.TickMessage
import alternativa.tanks.battle.weapons.types.isis.messages.UpdateTargetMessage
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.entity.EntityComponent
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.healing.IsisModelServer

class IsisModelComponent : EntityComponent(), TickFunction {
    private var isisWeapon: IsisWeapon? = null
    /**
     * Physics time at which the fixed-step tick next resends the target; a new target sets it to
     * the current time plus 250 ms.
     */
    private var nextHitPointUpdateTime = 0
    private lateinit var server: IsisModelServer
    private lateinit var weaponObject: IGameObject
    /**
     * Hit point in the target's local frame. init copies values into this single vector, so later
     * UpdateTargetMessage values change what the next send carries.
     */
    private val localHitPoint: Vector3 = Vector3(0.0F, 0.0F, 0.0F)
    /**
     * Null means no target: both tick handlers return early, and idle fire, stop fire and removal
     * from battle clear it.
     */
    private var currentTarget: BattleEntity? = null

    /**
     * Must run before any server call, since both fields are lateinit.
     */
    fun init(weaponObject: IGameObject, server: IsisModelServer) {
        this.weaponObject = weaponObject
        this.server = server
    }

    override fun initComponent() {
        isisWeapon = entity.getComponent<IsisWeapon>(IsisWeapon::class)
        entity.on(AddToBattleMessage::class, 0, false) { m: AddToBattleMessage ->
            addToBattle(m)
        }
        entity.on(RemoveFromBattleMessage::class, 0, false) { m: RemoveFromBattleMessage ->
            removeFromBattle(m)
        }
        entity.on(NewTargetMessage::class, 0, false) { m: NewTargetMessage ->
            newTarget(m)
        }
        entity.on(UpdateTargetMessage::class, 0, false) { m: UpdateTargetMessage ->
            updateTarget(m)
        }
        entity.on(IdleFireMessage::class, 0, false) { m: IdleFireMessage ->
            idleFire()
        }
        entity.on(StopFireMessage::class, 0, false) { m: StopFireMessage ->
            stopFire()
        }
        entity.on(TickMessage::class, 0, false) { m: TickMessage ->
            tick()
        }
    }

    private fun addToBattle(m: AddToBattleMessage) {
        world.addTickFunction(this)
    }

    private fun removeFromBattle(m: RemoveFromBattleMessage) {
        world.removeTickFunction(this)
        currentTarget = null
    }

    private fun newTarget(m: NewTargetMessage) {
        currentTarget = m.target
        localHitPoint.init(m.localHitPoint)
        // Example: a target chosen at physics time 1000 is first resent by the fixed-step tick at
        // 1250.
        nextHitPointUpdateTime = world.physicsTime + TARGET_UPDATE_INTERVAL_MS
        val target = m.target.getUser()
        val incarnationId = m.target.getComponent<TankComponent>(TankComponent::class).incarnationId
        // The server call runs in the context of the weapon object; the finally pops it even if
        // the call throws, keeping push and pop paired.
        Model.currentObject = weaponObject
        try {
            server.setTarget(world.physicsTime, target, incarnationId, localHitPoint)
        } finally {
            Model.popObject()
        }
    }

    private fun updateTarget(m: UpdateTargetMessage) {
        // Only the local copy changes; the server sees the new point on the next TickMessage or
        // periodic resend.
        localHitPoint.init(m.localHitPoint)
    }

    private fun idleFire() {
        currentTarget = null
        Model.currentObject = weaponObject
        try {
            server.resetTarget(world.physicsTime)
        } finally {
            Model.popObject()
        }
    }

    private fun stopFire() {
        currentTarget = null
        Model.currentObject = weaponObject
        try {
            server.stopWeaponCommand(world.physicsTime)
        } finally {
            Model.popObject()
        }
    }

    private fun tick() {
        if (currentTarget == null) return
        // While a target is held, a correction message goes out on this entity with every
        // TickMessage.
        entity.send(FullStateCorrectionMessage)
        val target = currentTarget!!
        val incarnationId = target.getComponent<TankComponent>(TankComponent::class).incarnationId
        // World position from the target tank body's current physics state, sent along with the
        // local hit point.
        val position =
            (target.getComponent<TankBodyComponent>(TankBodyComponent::class)).tankBody.body.state.position
        Model.currentObject = weaponObject
        try {
            server.tickCommand(world.physicsTime, incarnationId, position, localHitPoint)
        } finally {
            Model.popObject()
        }
    }

    override val tickGroup: TickGroup = TickGroup.FIXED_TIME_STEP

    // Periodically resends the current target and hit point to the server
    override fun tick(time: Int, deltaMillis: Int) {
        if (currentTarget == null) return
        if (time >= nextHitPointUpdateTime) {
            // Advances by a fixed step instead of being reset from time, so resends stay on a 250
            // ms grid. A tick at 1260 that is due at 1250 sets the next to 1500. After a long gap,
            // consecutive ticks each resend until it catches up.
            nextHitPointUpdateTime += TARGET_UPDATE_INTERVAL_MS
            val target = currentTarget!!
            val user = target.getUser()
            val incarnationId = target.getComponent<TankComponent>(TankComponent::class).incarnationId
            Model.currentObject = weaponObject
            try {
                server.setTarget(world.physicsTime, user, incarnationId, localHitPoint)
            } finally {
                Model.popObject()
            }
        }
    }

    companion object {
        /**
         * Milliseconds between periodic target resends.
         */
        private const val TARGET_UPDATE_INTERVAL_MS = 250
    }
}
