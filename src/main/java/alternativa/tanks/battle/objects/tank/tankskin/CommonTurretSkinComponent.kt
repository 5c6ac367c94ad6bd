/*
 * Builds and drives the visible turret of a tank entity from a list of meshes and a set of turret
 * materials. init must run before any handler registered in initComponent fires, because those
 * handlers use root, meshes and materials. Battle messages add or remove root from the world,
 * switch alpha and material by tank state, pick the render stage from possession and toggle mesh
 * outlines. Each frame, updateTurretTransform places root on the hull. readGlobalFlagMountPoint
 * then reads back a world-space flag point from root's transform.
 */
package alternativa.tanks.battle.objects.tank.tankskin

import alternativa.engine3d.core.Object3D
import alternativa.engine3d.core.Renderer
import alternativa.engine3d.materials.Material
import alternativa.engine3d.objects.mesh.Mesh
import alternativa.math.Matrix3
import alternativa.math.Matrix4
import alternativa.math.Quaternion
import alternativa.math.Vector3
import alternativa.tanks.battle.objects.tank.ClientTankState
import alternativa.tanks.battle.objects.tank.components.HullComponent
import alternativa.tanks.battle.objects.tank.components.TurretDescriptorComponent
import alternativa.tanks.battle.objects.tank.messages.AddToBattleMessage
import alternativa.tanks.battle.objects.tank.messages.ClientTankStateMessage
import alternativa.tanks.battle.objects.tank.messages.RemoveFromBattleMessage
import alternativa.tanks.battle.objects.tank.tankskin.materialfactory.AllTurretMaterials
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.entity.PossessedMessage
import alternativa.tanks.entity.UnpossessedMessage

class CommonTurretSkinComponent : EntityComponent() {

    /**
     * Root receives world membership, alpha and color transform, while per-mesh settings go to
     * each mesh directly.
     */
    lateinit var root: Object3D
    var meshes: List<Mesh> = emptyList()
        private set
    private lateinit var materials: AllTurretMaterials
    private lateinit var disappearingAnimation: DisappearingAnimation
    private lateinit var turretDescriptor: TurretDescriptorComponent
    private lateinit var hull: HullComponent

    var alpha: Float
        get() = root.alpha
        set(value) {
            root.alpha = value
        }

    fun init(meshes: List<Mesh>, materials: AllTurretMaterials) {
        this.meshes = meshes
        // The first mesh's parent is the root when it has one, otherwise that mesh itself; an
        // empty list fails here on meshes[0].
        this.root = meshes[0].parent ?: meshes[0]
        this.materials = materials
    }

    override fun initComponent() {
        hull = entity.getComponent(HullComponent::class)
        turretDescriptor = entity.getComponent(TurretDescriptorComponent::class)
        entity.on(AddToBattleMessage::class) { addToBattle(it) }
        entity.on(RemoveFromBattleMessage::class) { removeFromBattle(it) }
        entity.on(ClientTankStateMessage::class) { setState(it) }
        entity.on(PossessedMessage::class) { setupRenderStage() }
        entity.on(UnpossessedMessage::class) { setupRenderStage() }
        entity.on(SkinColorTransformMessage::class) { root.colorTransform = it.colorTransform }
        entity.on(ShowHighlight::class) { showHighlight(it.color) }
        entity.on(HideHighlight::class) { hideHighlight() }
        // The callback maps animation progress to opacity, so a progress of 0.25 gives alpha 0.75
        // and 1.0 makes the turret fully transparent.
        disappearingAnimation = DisappearingAnimation(world) { alpha = (1.0f - it) }
    }

    private fun addToBattle(m: AddToBattleMessage) {
        world.addObject(root)
        // Stopping any running fade keeps it from changing alpha after the turret re-enters the
        // world.
        disappearingAnimation.stop()
    }

    private fun removeFromBattle(m: RemoveFromBattleMessage) {
        world.removeObject(root)
        disappearingAnimation.stop()
    }

    private fun setState(m: ClientTankStateMessage) {
        when (m.state) {
            ClientTankState.DEAD -> setVisualState(1.0f, materials.dead)
            ClientTankState.SEMI_ACTIVE -> setVisualState(0.5f, materials.normal)
            ClientTankState.ACTIVE -> setVisualState(1.0f, materials.normal)
            // The fade is started with 500 as its argument, and states other than these four leave
            // alpha and materials as they are.
            ClientTankState.DEAD_PHANTOM -> disappearingAnimation.start(500)
            else -> {
                // Do nothing
            }
        }
    }

    /**
     * All meshes share one material, while alpha is set once on root.
     */
    private fun setVisualState(alpha: Float, material: Material) {
        this.alpha = alpha
        val size = meshes.size
        for (i in 0 until size) {
            meshes[i].material = material
        }
    }

    /**
     * One handler serves both possession messages, so the stage always follows entity.isPossessed
     * at the time the message arrives.
     */
    private fun setupRenderStage() {
        val stage = if (entity.isPossessed) Renderer.Stage.LocalTank else Renderer.Stage.Opaque
        val size = meshes.size
        for (i in 0 until size) {
            meshes[i].renderStage = stage
        }
    }

    private fun showHighlight(color: Int) {
        val size = meshes.size
        for (i in 0 until size) {
            val mesh = meshes[i]
            mesh.outlined = true
            mesh.outlineColor = color
        }
    }

    private fun hideHighlight() {
        val size = meshes.size
        for (i in 0 until size) {
            meshes[i].outlined = false
        }
    }

    /**
     * The hull's turret mount point is rotated by the hull orientation and offset by basePosition.
     * For example, with identity orientation, mount point (0,0,100) and base (10,0,0), the
     * position is (10,0,100). The rotation composes directionAngle as the third Euler angle with
     * the hull rotation, then goes back to Euler angles for root.
     */
    fun updateTurretTransform(basePosition: Vector3, baseOrientation: Quaternion, directionAngle: Float) {
        baseOrientation.toMatrix3(hullRotationMatrix)
        val turretMountPoint = hull.turretMountPoint
        position.x = hullRotationMatrix.m00 * turretMountPoint.x + hullRotationMatrix.m01 * turretMountPoint.y + hullRotationMatrix.m02 * turretMountPoint.z
        position.y = hullRotationMatrix.m10 * turretMountPoint.x + hullRotationMatrix.m11 * turretMountPoint.y + hullRotationMatrix.m12 * turretMountPoint.z
        position.z = hullRotationMatrix.m20 * turretMountPoint.x + hullRotationMatrix.m21 * turretMountPoint.y + hullRotationMatrix.m22 * turretMountPoint.z
        position.add(basePosition)
        rotationMatrix.init(0f, 0f, directionAngle)
        rotationMatrix.append(hullRotationMatrix)
        rotationMatrix.getEulerAngles(rotation)
        root.setPosition(position)
        root.setRotation(rotation)
    }

    /**
     * The flag mount point is transformed as a point by root's world matrix, including its
     * translation column, and the matrix's rotation is written to the caller's quaternion.
     */
    fun readGlobalFlagMountPoint(position: Vector3, rotation: Quaternion) {
        root.fillWorldTransform(skinMatrix)
        val flagMountPoint = turretDescriptor.descriptor.flagMountPoint
        position.x = skinMatrix.m00 * flagMountPoint.x + skinMatrix.m01 * flagMountPoint.y + skinMatrix.m02 * flagMountPoint.z + skinMatrix.m03
        position.y = skinMatrix.m10 * flagMountPoint.x + skinMatrix.m11 * flagMountPoint.y + skinMatrix.m12 * flagMountPoint.z + skinMatrix.m13
        position.z = skinMatrix.m20 * flagMountPoint.x + skinMatrix.m21 * flagMountPoint.y + skinMatrix.m22 * flagMountPoint.z + skinMatrix.m23
        rotation.init(skinMatrix)
    }

    /**
     * These scratch objects are shared by every instance, so each call overwrites the values left
     * by the previous one.
     */
    companion object {

        private val rotationMatrix = Matrix3()
        private val skinMatrix = Matrix4()
        private val position = Vector3()
        private val rotation = Vector3()
        private val hullRotationMatrix = Matrix3()
    }
}
