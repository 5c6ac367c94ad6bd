/*
 * Decides after each physics step whether a tracked tank is airborne, by testing a taller copy of
 * its collision box against static geometry; the copy is lowered along the body's own up axis.
 * runAfterPhysicsUpdate saves the old flag, moves the box, gathers the contacts and sets soaring
 * from the contact normal that faces up the most. runBeforePhysicsUpdate then makes the body
 * slippery while it is soaring and the tracks touch nothing. Both controllers are registered on
 * AddToBattleMessage and removed on RemoveFromBattleMessage or destroy.
 */
package alternativa.tanks.battle.objects.tank.chassis.tracked_chassis

import alternativa.math.Vector3
import alternativa.physics.ShapeContact
import alternativa.physics.collision.primitives.CollisionBox
import alternativa.tanks.battle.PhysicsController
import alternativa.tanks.battle.PostPhysicsController
import alternativa.tanks.battle.objects.tank.TankConst
import alternativa.tanks.battle.objects.tank.components.TankPhysicsComponent
import alternativa.tanks.battle.objects.tank.messages.AddToBattleMessage
import alternativa.tanks.battle.objects.tank.messages.RemoveFromBattleMessage
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.physics.TankBody
import kotlin.math.max

class TrackedTankSoaringChecker : EntityComponent(), PhysicsController, PostPhysicsController {
    private lateinit var trackedChassis: TrackedChassis
    private lateinit var tankPhysicsComponent: TankPhysicsComponent
    private lateinit var collisionBox: CollisionBox

    val tankBody: TankBody get() = tankPhysicsComponent.tankBody

    /**
     * Показывает находится ли машина в воздухе.
     */
    var soaring: Boolean = false
        private set
    /**
     * Soaring value from the previous post-physics run; comparing it with soaring gives the jump
     * begin and end for one step.
     */
    private var wasSoaring: Boolean = false
    /**
     * True when the last check found any static contact, even one too steep to count as ground.
     */
    private var staticIsNear: Boolean = false

    /**
     * Reused buffer that the detector fills and that is emptied at the end of every check.
     */
    private val contacts = ArrayList<ShapeContact>()

    fun isJumpBegin(): Boolean {
        return soaring && !wasSoaring
    }

    fun isJumpEnd(): Boolean {
        return wasSoaring && !soaring
    }

    fun isElasticStaticCollisionWhenSoaring(): Boolean {
        return soaring && staticIsNear
    }

    override fun initComponent() {
        tankPhysicsComponent = entity.getComponent(TankPhysicsComponent::class)
        trackedChassis = entity.getComponent(TrackedChassis::class)
        collisionBox = createCollisionBox(tankPhysicsComponent)
        entity.on(AddToBattleMessage::class, 0, false, this::addToBattle)
        entity.on(RemoveFromBattleMessage::class, 0, false, this::removeFromBattle)
    }

    override fun destroyComponent() {
        world.removePhysicsController(this)
        world.removePostPhysicsController(this)
    }

    private fun createCollisionBox(tankPhysicsComponent: TankPhysicsComponent): CollisionBox {
        // Cloned so the tank's own box keeps its size. The half height grows by 12.5 and
        // updateCollisionBox lowers the centre by the same amount, so the top face stays put while
        // the bottom reaches 25 units lower.
        val hs = tankPhysicsComponent.tankBody.tankCollisionBox.hs.clone()
        hs.z += HALF_GROUND_CLEARANCE
        val box = CollisionBox(hs, 16)
        box.body = tankPhysicsComponent.tankBody.body
        return box
    }

    private fun addToBattle(m: AddToBattleMessage) {
        world.addPhysicsController(this, 1)
        world.addPostPhysicsController(this, -2)
    }

    private fun removeFromBattle(m: RemoveFromBattleMessage) {
        world.removePhysicsController(this)
        world.removePostPhysicsController(this)
    }

    override fun runBeforePhysicsUpdate(dt: Float) {
        // Reads the flag from the previous step's check, because the new one is only computed
        // after this update.
        tankBody.body.slipperyMode = soaring && !trackedChassis.hasTracksContacts
    }

    override fun runAfterPhysicsUpdate(deltaTimeSec: Float) {
        wasSoaring = soaring
        updateCollisionBox()
        val collisionDetector = world.collisionDetector
        collisionDetector.getShapeContactsWithStatic(collisionBox, contacts)
        var maxNormalUpSimilarity = 0f
        for (contact in contacts) {
            // The normal's sign depends on which shape comes first, so it is dotted with up when
            // the box is shape1 and with down otherwise; both results show how much the surface
            // faces up.
            maxNormalUpSimilarity = max(maxNormalUpSimilarity, if (contact.shape1 == collisionBox) {
                contact.normal.x * Vector3.Z_AXIS.x + contact.normal.y * Vector3.Z_AXIS.y + contact.normal.z * Vector3.Z_AXIS.z
            } else {
                contact.normal.x * Vector3.DOWN.x + contact.normal.y * Vector3.DOWN.y + contact.normal.z * Vector3.DOWN.z
            })
            contact.dispose()
        }
        staticIsNear = contacts.size > 0
        contacts.clear()
        // With no contacts the maximum stays 0, so the tank counts as soaring whenever the slope
        // cosine is above 0.
        soaring = maxNormalUpSimilarity < TankConst.MAX_SLOPE_ANGLE_COS
    }

    private fun updateCollisionBox() {
        val transform = collisionBox.transform
        transform.init(tankBody.tankCollisionBox.transform)
        // Moves the centre 12.5 units against the third matrix column, which is the body's local z
        // axis.
        transform.m03 -= transform.m02 * HALF_GROUND_CLEARANCE
        transform.m13 -= transform.m12 * HALF_GROUND_CLEARANCE
        transform.m23 -= transform.m22 * HALF_GROUND_CLEARANCE
        collisionBox.calculateAABB()
    }

    companion object {
        private const val HALF_GROUND_CLEARANCE = 12.5f
    }
}
