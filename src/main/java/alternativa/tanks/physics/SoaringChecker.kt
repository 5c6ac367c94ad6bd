/*
 * Detects each physics step whether the tank is off the ground, which the code calls soaring.
 * After physics runs, it places a taller copy of the tank's collision box, extended downward, and
 * queries it against static geometry. The tank is soaring when no contact normal lies within the
 * maximum slope angle of vertical. Before the next step, the body is made slippery while soaring
 * if the tracks touch nothing. Both controllers are registered with the world only between the
 * add-to-battle and remove-from-battle messages.
 */
package alternativa.tanks.physics

import alternativa.math.Vector3
import alternativa.physics.ShapeContact
import alternativa.physics.collision.primitives.CollisionBox
import alternativa.tanks.battle.PhysicsController
import alternativa.tanks.battle.PostPhysicsController
import alternativa.tanks.battle.objects.tank.TankConst
import alternativa.tanks.battle.objects.tank.components.TankBodyComponent
import alternativa.tanks.battle.objects.tank.messages.AddToBattleMessage
import alternativa.tanks.battle.objects.tank.messages.RemoveFromBattleMessage
import alternativa.tanks.battle.objects.tank.tankchassis.TrackedChassis
import alternativa.tanks.entity.EntityComponent

/**
 * Компонент соринга танка (подпрыгиваний).
 */
class SoaringChecker : EntityComponent(), PhysicsController, PostPhysicsController {

    /**
     * Тело танка.
     */
    private lateinit var tankBody: TankBody

    /**
     * Ходовая часть гусеничного танка.
     */
    private lateinit var trackedChassis: TrackedChassis

    /**
     * Находится ли танк в соринге?
     */
    var isSoaring = false
        private set

    /**
     * Был ли танк в соринге в предыдущем кадре симуляции?
     */
    private var wasSoaring = false

    /**
     * Коллизия для определения вертикального положения танка.
     */
    private lateinit var collisionBox: CollisionBox

    /**
     * Находится ли танк возле статики?
     */
    private var staticIsNear = false

    /**
     * @return true, если началось подпрыгивание.
     */
    val isJumpBegin: Boolean
        get() = isSoaring && !wasSoaring

    /**
     * @return true, если закончилось подпрыгивание.
     */
    val isJumpEnd: Boolean
        get() = wasSoaring && !isSoaring

    /**
     * @return true, если танк подпрыгивает вблизи от препятствий.
     */
    val isElasticStaticCollisionWhenSoaring: Boolean
        get() = isSoaring && staticIsNear


    override fun initComponent() {
        tankBody = entity.getComponent(TankBodyComponent::class).tankBody
        trackedChassis = entity.getComponent(TrackedChassis::class)

        createCollisionBox()

        entity.on(AddToBattleMessage::class, 0, false, this::addToBattle)
        entity.on(RemoveFromBattleMessage::class, 0, false, this::removeFromBattle)
    }


    private fun createCollisionBox() {
        // The half-height grows by 12.5, and updateCollisionBox moves the centre 12.5 down along
        // the tank's local z axis. As a result, the top stays level with the tank box and the
        // bottom reaches 25 units lower.
        val hs = tankBody.tankCollisionBox.hs.clone()
        hs.z += HALF_GROUND_CLEARANCE
        collisionBox = CollisionBox(hs, -1)

        collisionBox.body = tankBody.body
    }


    private fun addToBattle(m: AddToBattleMessage) {
        world.addPhysicsController(this, 1)
        world.addPostPhysicsController(this, 0)
    }

    private fun removeFromBattle(m: RemoveFromBattleMessage) {
        world.removePhysicsController(this)
        world.removePostPhysicsController(this)
    }

    override fun runBeforePhysicsUpdate(dt: Float) {
        val body = tankBody.body
        // isSoaring here still holds the previous step's post-physics result.
        body.slipperyMode = isSoaring && !trackedChassis.hasTracksContacts
    }

    override fun runAfterPhysicsUpdate(deltaTimeSec: Float) {
        // The old value is saved before recomputing, so isJumpBegin and isJumpEnd compare two
        // consecutive steps.
        wasSoaring = isSoaring

        updateCollisionBox()

        with (world.collisionDetector) {
            // contacts is one list shared by every instance, so it must be emptied before this
            // call returns.
            getShapeContactsWithStatic(collisionBox, contacts)

            // Starting from 0 means downward-facing normals never raise the maximum. With no
            // contacts it stays 0, so the tank counts as soaring whenever the threshold cosine is
            // positive.
            var maxUpDirCos = 0f
            for (i in 0..contacts.size - 1) {
                val contact = contacts[i]
                // The reference axis is flipped according to which shape the box is, so both
                // orderings yield the cosine of the normal against world up rather than the tank's
                // own axis.
                val upDirCos = if (contact.shape1 == collisionBox) contact.normal.dot(Vector3.Z_AXIS) else contact.normal.dot(Vector3.DOWN)
                maxUpDirCos = Math.max(maxUpDirCos, upDirCos)
                contact.dispose()
            }
            // Any static contact counts as near, whatever its angle.
            staticIsNear = contacts.size > 0
            contacts.clear()

            isSoaring = maxUpDirCos < TankConst.MAX_SLOPE_ANGLE_COS
        }
    }

    private fun updateCollisionBox() {
        val collisionBoxTransform = collisionBox.transform
        collisionBoxTransform.init(tankBody.tankCollisionBox.transform)

        // Column 2 of the transform is the box's local z axis in world space, so subtracting it
        // shifts the centre down along the tank's own up direction, even when the tank is tilted.
        collisionBoxTransform.m03 -= collisionBoxTransform.m02 * HALF_GROUND_CLEARANCE
        collisionBoxTransform.m13 -= collisionBoxTransform.m12 * HALF_GROUND_CLEARANCE
        collisionBoxTransform.m23 -= collisionBoxTransform.m22 * HALF_GROUND_CLEARANCE

        // The bounding box is recomputed after the move so the detector queries the new position.
        collisionBox.calculateAABB()
    }

    companion object {
        private const val HALF_GROUND_CLEARANCE = 12.5f

        /**
         * The list is allocated once and reused, which is only correct because each query fills
         * and clears it within a single call.
         */
        private val contacts = ArrayList<ShapeContact>()
    }
}
