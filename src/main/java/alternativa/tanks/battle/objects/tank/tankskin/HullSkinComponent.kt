/*
 * Drives a tank hull's visual model from entity messages. init stores the skin, offset, alive and
 * dead materials and the always-animated controllers, and turns on shadows; it must run before
 * initComponent, which builds the fade animation, subscribes the handlers and registers the
 * controllers' tick functions with the world. Battle add and remove messages put the hull object
 * into or take it out of the world and halt any fade. Tank state messages swap material and alpha
 * or start the fade, and chassis messages start or stop the controllers. destroyComponent
 * unregisters the tick functions that initComponent added.
 */
package alternativa.tanks.battle.objects.tank.tankskin

import alternativa.engine3d.core.Object3D
import alternativa.engine3d.materials.Material
import alternativa.engine3d.objects.mesh.Mesh
import alternativa.math.Matrix3
import alternativa.math.Quaternion
import alternativa.math.Vector3
import alternativa.math.init
import alternativa.math.transform
import alternativa.tanks.battle.objects.queries.HullSkinPositionQuery
import alternativa.tanks.battle.objects.queries.HullSkinTransformQuery
import alternativa.tanks.battle.objects.tank.ClientTankState
import alternativa.tanks.battle.objects.tank.messages.AddToBattleMessage
import alternativa.tanks.battle.objects.tank.messages.ChassisDisabled
import alternativa.tanks.battle.objects.tank.messages.ChassisEnabled
import alternativa.tanks.battle.objects.tank.messages.ClientTankStateMessage
import alternativa.tanks.battle.objects.tank.messages.RemoveFromBattleMessage
import alternativa.tanks.battle.objects.tank.tankskin.materialfactory.AllHullMaterials
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.physics.init

class HullSkinComponent : EntityComponent() {

    /**
     * Hull offset in the body's local frame, rotated by the physics orientation in updateTransform
     * before the physics position is added.
     */
    private lateinit var skinOffset: Vector3
    lateinit var aliveHullMaterial: Material
        private set
    lateinit var deadHullMaterial: Material
        private set
    private lateinit var alwaysAnimatedParts: List<AnimationController>
    lateinit var skin: TankSkin
        private set
    private lateinit var disappearingAnimation: DisappearingAnimation

    fun init(
        tankSkin: TankSkin,
        hullSkinOffset: Vector3,
        materials: AllHullMaterials,
        alwaysAnimatedParts: List<AnimationController>
    ) {
        skin = tankSkin
        skinOffset = hullSkinOffset
        aliveHullMaterial = materials.normal.hullMaterial
        deadHullMaterial = materials.dead.hullMaterial
        this.alwaysAnimatedParts = alwaysAnimatedParts
        skin.hull.processChildrenHierarchy { obj: Object3D ->
            obj.receiveShadow = true
            obj.castShadow = true
        }
    }
    /**
     * Reads the lateinit fields set by init, so calling this first fails with an
     * uninitialized-property error.
     */
    override fun initComponent() {
        // Fades the hull out as the animation progresses
        disappearingAnimation = DisappearingAnimation(world) { value ->
            skin.hull.processChildrenHierarchy { child ->
                child.alpha = 1.0f - value
            }
        }

        entity.on(AddToBattleMessage::class, 0, false, ::addToBattle)
        entity.on(RemoveFromBattleMessage::class, 0, false, ::removeFromBattle)
        entity.on(ClientTankStateMessage::class, 0, false, ::onClientTankState)
        entity.on(ChassisEnabled::class, 0, false) { setChassisState(true) }
        entity.on(ChassisDisabled::class, 0, false) { setChassisState(false) }
        entity.on(ShowHighlight::class, 0, false) { showHighlight(it.color) }
        entity.on(HideHighlight::class, 0, false) { hideHighlight() }
        entity.on(SkinColorTransformMessage::class, 0, false, ::onSetColorTransform)
        // Both queries are answered by filling the object the message carries, with the hull's
        // transform or a copy of its position.
        entity.on(HullSkinTransformQuery::class, 0, false) { it.matrix.init(skin.hull) }
        entity.on(HullSkinPositionQuery::class, 0, false) { it.position.init(skin.hull.position) }

        // Tick functions are registered once, whatever the chassis state; the ChassisEnabled and
        // ChassisDisabled messages only start or stop each controller.
        for (i in alwaysAnimatedParts.indices) {
            world.addTickFunction(alwaysAnimatedParts[i].tickFunction)
        }
    }

    override fun destroyComponent() {
        for (i in alwaysAnimatedParts.indices) {
            world.removeTickFunction(alwaysAnimatedParts[i].tickFunction)
        }
    }

    private fun onSetColorTransform(message: SkinColorTransformMessage) {
        skin.hull.colorTransform = message.colorTransform
    }

    private fun addToBattle(m: AddToBattleMessage) {
        world.addObject(skin.hull)
        // Halts any running fade so its callback no longer writes child alpha once the hull is
        // back in the world.
        disappearingAnimation.stop()
    }

    private fun removeFromBattle(m: RemoveFromBattleMessage) {
        world.removeObject(skin.hull)
        disappearingAnimation.stop()
    }

    /**
     * For example, an identity orientation, an offset of (0,0,1) and a physics position of
     * (10,0,0) place the hull at (10,0,1). The scratch objects are companion-level and shared by
     * every instance, so calls must not interleave.
     */
    fun updateTransform(physicsPosition: Vector3, physicsOrientation: Quaternion) {
        m3.init(physicsOrientation)
        position.init(skinOffset)
        m3.transform(position)
        position.add(physicsPosition)
        physicsOrientation.getEulerAngles(eulerAngles)
        skin.hull.setPosition(position)
        skin.hull.setRotation(eulerAngles)
    }

    private fun showHighlight(color: Int) {
        skin.hull.processChildrenHierarchy { obj: Object3D ->
            if (obj is Mesh) {
                obj.outlined = true
                obj.outlineColor = color
            }
        }
    }

    private fun hideHighlight() {
        skin.hull.processChildrenHierarchy { obj: Object3D ->
            if (obj is Mesh) {
                obj.outlined = false
            }
        }
    }

    private fun onClientTankState(e: ClientTankStateMessage) {
        // DEAD keeps full opacity with the dead material, SEMI_ACTIVE halves alpha with the alive
        // material, and DEAD_PHANTOM starts the fade with 500. Any other state leaves the hull
        // unchanged.
        when (e.state) {
            ClientTankState.DEAD -> setVisualState(1f, deadHullMaterial)
            ClientTankState.SEMI_ACTIVE -> setVisualState(0.5f, aliveHullMaterial)
            ClientTankState.ACTIVE -> setVisualState(1f, aliveHullMaterial)
            ClientTankState.DEAD_PHANTOM -> disappearingAnimation.start(500)
            else -> {
            }

        }
    }

    /**
     * Alpha goes to every object in the hierarchy, but the material goes only to meshes.
     */
    private fun setVisualState(alpha: Float, material: Material) {
        skin.hull.processChildrenHierarchy { obj: Object3D ->
            obj.alpha = alpha
            if (obj is Mesh) {
                obj.material = material
            }
        }
    }

    private fun setChassisState(isEnabled: Boolean) {
        for (i in alwaysAnimatedParts.indices) {
            val controller = alwaysAnimatedParts[i]
            if (isEnabled) {
                controller.start()
            } else {
                controller.stop()
            }
        }
    }

    companion object {
        private const val DEAD_STATE = 1
        private const val STUN_STATE = 2
        /**
         * Reusable buffers for updateTransform, so it allocates no new vectors or matrices on each
         * call.
         */
        private val position = Vector3()
        private val eulerAngles = Vector3()
        private val m3 = Matrix3()
    }
}
