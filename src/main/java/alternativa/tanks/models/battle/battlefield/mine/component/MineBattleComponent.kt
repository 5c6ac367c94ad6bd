/*
 * Runs one mine in battle, driven by messages to its entity. InitMineMessage records its ids and
 * position, AddToBattleMessage drops it onto static ground, InstallMineMessage sets its team and
 * registers it as a world trigger, and ExplodeMineMessage or DeactivateMineMessage removes it.
 * While it is registered, checkTrigger tests an eligible tank's box against a sphere and sends
 * that tank a FullStateCorrectionMessage on first contact. init must run before these handlers
 * fire, because they use its radius and callbacks.
 */
package alternativa.tanks.models.battle.battlefield.mine.component

import alternativa.math.Vector3
import alternativa.physics.Body
import alternativa.physics.PhysicsMaterial
import alternativa.physics.collision.colliders.BoxSphereCollider
import alternativa.physics.collision.primitives.CollisionSphere
import alternativa.physics.collision.types.RayHit
import alternativa.tanks.battle.objects.tank.ClientTankState
import alternativa.tanks.battle.objects.tank.components.TankBodyComponent
import alternativa.tanks.battle.objects.tank.components.TankComponent
import alternativa.tanks.battle.objects.tank.messages.AddToBattleMessage
import alternativa.tanks.battle.objects.tank.messages.FullStateCorrectionMessage
import alternativa.tanks.battle.objects.tank.messages.RemoveFromBattleMessage
import alternativa.tanks.battle.triggers.Trigger
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.models.battle.battlefield.mine.MineState
import alternativa.tanks.models.battle.battlefield.mine.message.DeactivateMineMessage
import alternativa.tanks.models.battle.battlefield.mine.message.ExplodeMineMessage
import alternativa.tanks.models.battle.battlefield.mine.message.InitMineMessage
import alternativa.tanks.models.battle.battlefield.mine.message.InstallMineMessage
import alternativa.tanks.physics.TanksCollisionDetector
import projects.tanks.multiplatform.battleservice.model.battle.team.BattleTeam

class MineBattleComponent : EntityComponent(), Trigger {

    /**
     * Set from InitMineMessage and later overwritten in place by setPosition, so it must be
     * assigned before AddToBattleMessage is handled.
     */
    lateinit var position: Vector3

    private lateinit var stateComponent: MineStateComponent

    private lateinit var callbackRemoveMine: (Long, Long) -> Unit
    private lateinit var callbackApplyHit: (Long, Vector3, Vector3) -> Unit

    var id = 0L

    var ownerId = 0L
    private var proximityRadius: Float = 0f
    /**
     * Trigger volume, built with radius 1; addToBattle replaces that radius with proximityRadius
     * and moves the sphere to the ground point.
     */
    private val collisionPrimitive = CollisionSphere(1f, 8, PhysicsMaterial.DEFAULT_MATERIAL)
    private val collider = BoxSphereCollider()
    val groundNormal = Vector3()
    lateinit var mineTeam: BattleTeam
    /**
     * One flag shared by every tank checked, so onTouchMine fires once per contact; an eligible
     * tank outside the sphere clears it.
     */
    private var inContact: Boolean = false

    fun init(proximityRadius: Float, callbackRemoveMine: (Long, Long) -> Unit, callbackApplyHit: (Long, Vector3, Vector3) -> Unit) {
        this.proximityRadius = proximityRadius
        this.callbackRemoveMine = callbackRemoveMine
        this.callbackApplyHit = callbackApplyHit
    }

    /**
     * Looks up MineStateComponent here, so that component must already be on the entity.
     */
    override fun initComponent() {
        stateComponent = entity.getComponent(MineStateComponent::class)

        entity.run {
            entity.on(InitMineMessage::class, 0, false, ::initMine)
            entity.on(AddToBattleMessage::class, 0, false, ::addToBattle)
            entity.on(InstallMineMessage::class, 0, false, ::installMine)
            entity.on(ExplodeMineMessage::class, 0, false, ::explodeMine)
            entity.on(DeactivateMineMessage::class, 0, false, ::deactivateMine)
        }
    }

    private fun initMine(m: InitMineMessage) {
        id = m.mineId
        ownerId = m.userId
        position = m.position
    }

    private fun addToBattle(m: AddToBattleMessage) {
        val hit = RayHit()
        val collisionDetector: TanksCollisionDetector = world.collisionDetector
        // Place the mine on the static geometry below its position
        if (collisionDetector.raycastStatic(position, Vector3.DOWN, 10000000000f, 16, hit)) {
            // On a miss, neither the radius nor the position is applied.
            setProximityRadius(proximityRadius)
            setPosition(hit.position, hit.normal)
        }
    }

    private fun setProximityRadius(value: Float) {
        collisionPrimitive.r = value
        // The bounding box is recomputed so that it matches the new radius.
        collisionPrimitive.calculateAABB()
    }

    /**
     * Keeps the surface normal so that a later explosion can pass it to callbackApplyHit.
     */
    private fun setPosition(position: Vector3, normal: Vector3) {
        this.position.init(position)
        groundNormal.init(normal)
        collisionPrimitive.transform.setPosition(position)
        collisionPrimitive.calculateAABB()
    }

    private fun installMine(m: InstallMineMessage) {
        // Must be set before the trigger is registered, because canExplode reads this lateinit
        // field.
        mineTeam = m.mineTeam
        addToGame()
    }

    private fun addToGame() {
        world.addTrigger(this)
    }

    private fun explodeMine(m: ExplodeMineMessage) {
        // A dummy explosion skips the hit callback but still removes the mine.
        if (!m.dummy)
            callbackApplyHit(m.targetId, position, groundNormal)
        removeMine()
    }

    private fun deactivateMine(m: DeactivateMineMessage) {
        removeMine()
    }

    /**
     * The trigger is unregistered first so no more contact checks run, then the callback gets id
     * and ownerId, then RemoveFromBattleMessage goes to the entity's listeners.
     */
    private fun removeMine() {
        world.removeTrigger(this)
        callbackRemoveMine(id, ownerId)
        entity.send(RemoveFromBattleMessage)
    }

    /**
     * Example: an enemy enters the sphere and gets a correction, stays and gets nothing, leaves
     * and inContact is cleared, then re-enters and gets a second correction.
     */
    override fun checkTrigger(body: Body) {
        if (canExplode(body.tank as BattleEntity))
            if (collidesWith(body.tank as BattleEntity)) {
                if (!inContact) {
                    inContact = true
                    onTouchMine(body)
                }
            } else {
                inContact = false
            }
    }

    private fun onTouchMine(body: Body) {
        (body.tank as BattleEntity).send(FullStateCorrectionMessage)
    }

    /**
     * Example: mine ACTIVE with owner 5, and tank 7 ACTIVE on another team gives true; if the
     * tank's id is 5 the result is false.
     */
    private fun canExplode(target: BattleEntity): Boolean {
        val component: TankComponent = target.getComponent(TankComponent::class)
        val state = component.state
        return stateComponent.state == MineState.ACTIVE && ownerId != component.id && !isSameTeam(component.team) && state == ClientTankState.ACTIVE
    }

    private fun isSameTeam(teamType: BattleTeam): Boolean {
        // NONE never counts as the same team, so two NONE tanks are both valid targets.
        return mineTeam == teamType && teamType != BattleTeam.NONE
    }

    private fun collidesWith(tank: BattleEntity): Boolean {
        val tankCollisionBox = tank.getComponent(TankBodyComponent::class).tankBody.tankCollisionBox
        // Infix and binds tighter than !=, so the collision groups must share a bit before the
        // box–sphere overlap test runs.
        return tankCollisionBox.collisionGroup and collisionPrimitive.collisionGroup != 0 && collider.haveCollision(tankCollisionBox, collisionPrimitive)
    }
}
