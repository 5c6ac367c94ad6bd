/*
 * Builds the hover tank's model and collision geometry from a 3DS resource. Construction shifts
 * key hull points by the negated bounding box center, so they are expressed relative to that
 * center. createSkin parents the optional meshes to the hull, and both collision methods derive
 * their box sizes from bodyHalfSize. Static collision is a pair of core boxes plus four slabs
 * tilted by the same angle around the rim.
 */
package alternativa.tanks.battle.objects.tank.tankskin

import alternativa.math.Matrix4
import alternativa.math.Vector3
import alternativa.physics.PhysicsMaterial
import alternativa.physics.collision.CollisionShape
import alternativa.physics.collision.primitives.CollisionBox
import alternativa.resources.types.Tanks3DSResource
import alternativa.utils.resources.textures.GLTexture
import projects.tanks.resources.tank3d.HullParser
import kotlin.math.cos
import kotlin.math.sin

class HoverTankDescriptor(details: GLTexture, lightmap: GLTexture, resource: Tanks3DSResource) : TankDescriptor(details, lightmap, resource) {
    override val skinOffset: Vector3 = Vector3()

    override val turretMountPoint: Vector3 = Vector3()

    override val ultimateOriginPoint: Vector3 = Vector3()

    init {
        // Example: an aabb center of (0, 0, 1) gives an offset of (0, 0, -1), so a hull point at
        // (0, 2, 3) becomes (0, 2, 2).
        skinOffset.init(aabb.center).scale(-1f)
        turretMountPoint.sum(skinOffset, getHullPoint(resource, MOUNT_REGEX))
        ultimateOriginPoint.sum(skinOffset, getHullPoint(resource, ULTIMATE_REGEX))
    }

    override fun createSkin(): HoverTankSkin {
        val objects = HullParser.parse(resource)
        // first() throws NoSuchElementException when no object matches HULL_REGEX; every other
        // part is optional.
        val hull = getObjectsByName(objects, HULL_REGEX).first()
        val inbuiltGun = getObjectsByName(objects, INBUILT_GUN_REGEX).firstOrNull()
        val spinners = getObjectsByName(objects, PROPELLER_REGEX)
        val leftEngine = getObjectsByName(objects, LEFT_ENGINE_REGEX).firstOrNull()
        val rightEngine = getObjectsByName(objects, RIGHT_ENGINE_REGEX).firstOrNull()

        // The parts are attached as hull children, so the hull is the single root handed to the
        // skin.
        if (inbuiltGun != null) hull.addChild(inbuiltGun)
        if (leftEngine != null) hull.addChild(leftEngine)
        if (rightEngine != null) hull.addChild(rightEngine)

        for (propeller in spinners) {
            hull.addChild(propeller)
        }

        return HoverTankSkin(hull, inbuiltGun, spinners, leftEngine, rightEngine)
    }

    override fun createTankCollisionBox(): CollisionBox {
        val halfSize = bodyHalfSize()
        // Copied into a fresh vector so the box does not keep the one bodyHalfSize returned.
        val size = Vector3(halfSize.x, halfSize.y, halfSize.z)
        return CollisionBox(size, 1).apply {
            material = LOW_FRICTION_MATERIAL
        }
    }

    override fun createStaticCollisionShapes(): List<CollisionShape> {
        val halfSize = bodyHalfSize()

        // Worked example with halfSize (2, 1.5, 0.8): h = h2 = 0.6, l = topOffset ≈ 0.735, diff ≈
        // 0.841, topDiff ≈ 0.341, boxHeight = 0.6 and z = -0.2.
        val h = halfSize.z * 3.0f / 4.0f
        val h2 = halfSize.z * 3.0f / 4.0f
        // Скошенные боковые стенки наклонены на 75°.
        val angle = 1.3089969f
        val l = sin(angle) * h2 + cos(angle) * h
        val topOffset = sin(angle) * h + cos(angle) * h2
        // diff and topDiff shrink the core half-extents along x and y by 2·sin(angle)·h, the room
        // left for the tilted slabs.
        val diff = halfSize.x - sin(angle) * h * 2.0f
        val topDiff = halfSize.y - sin(angle) * h * 2.0f

        val boxHeight = halfSize.z * 3.0f / 4.0f
        val z = boxHeight - halfSize.z

        // Both core boxes share one size; this low-friction one sits lower, centered at z.
        val invisibleCollisionBox = createStaticCollisionBox(Vector3(diff, topDiff, boxHeight), LOW_FRICTION_MATERIAL).apply {
            localTransform.setPosition(0.0f, 0.0f, z)
        }

        // Raised by half its height (to 0.1 in the example) and given the material whose second
        // argument is 1.0 rather than 0.2.
        val visibleCollisionBox = createStaticCollisionBox(Vector3(diff, topDiff, boxHeight), NORMAL_FRICTION_MATERIAL).apply {
            localTransform.setPosition(0.0f, 0.0f, z + boxHeight / 2.0f)
        }

        val leftPart = createStaticCollisionBox(Vector3(diff, h2, h), LOW_FRICTION_MATERIAL).apply {

            // Tilted through the first component of rotation; the right slab uses the opposite
            // sign, and the front and back slabs tilt about y instead.
            rotation.init(-1.3089969.toFloat())

            rotationMatrix.setRotation(rotation.x, rotation.y, rotation.z)
            localTransform.prepend(rotationMatrix)

            // Inset from the side by topOffset and lifted to -halfSize.z + l, about -0.065 in the
            // example.
            localTransform.setPosition(0.0f , halfSize.y - topOffset, -halfSize.z + l)

        }

        val rightPart = createStaticCollisionBox(Vector3(diff, h2, h), LOW_FRICTION_MATERIAL).apply {

            rotation.init(1.3089969.toFloat())

            rotationMatrix.setRotation(rotation.x, rotation.y, rotation.z)
            localTransform.prepend(rotationMatrix)

            localTransform.setPosition(0.0f , -halfSize.y + topOffset, -halfSize.z + l)

        }

        val upperPart = createStaticCollisionBox(Vector3(h2, topDiff, h), LOW_FRICTION_MATERIAL).apply {

            rotation.init(y = -1.3089969.toFloat())

            rotationMatrix.setRotation(rotation.x, rotation.y, rotation.z)
            localTransform.prepend(rotationMatrix)

            localTransform.setPosition(-halfSize.x + topOffset, 0.0f , -halfSize.z + l)

        }

        val lowerPart = createStaticCollisionBox(Vector3(h2, topDiff, h), LOW_FRICTION_MATERIAL).apply {

            rotation.init(y = 1.3089969.toFloat())

            rotationMatrix.setRotation(rotation.x, rotation.y, rotation.z)
            localTransform.prepend(rotationMatrix)

            localTransform.setPosition(halfSize.x - topOffset, 0.0f , -halfSize.z + l)

        }

        // Order: visible core, invisible core, then left, right, upper and lower slabs.
        val list = ArrayList<CollisionShape>()
        list.add(visibleCollisionBox)
        list.add(invisibleCollisionBox)
        list.add(leftPart)
        list.add(rightPart)
        list.add(upperPart)
        list.add(lowerPart)

        return list
    }

    private fun createStaticCollisionBox(halfSize: Vector3, material: PhysicsMaterial): CollisionBox {
        val box = CollisionBox(halfSize, 16)
        box.material = material
        return box
    }

    companion object {
        private val NORMAL_FRICTION_MATERIAL = PhysicsMaterial(0.0f, 1.0f)
        private val LOW_FRICTION_MATERIAL = PhysicsMaterial(0.0f, 0.2f)

        /**
         * Scratch objects shared by every descriptor; each slab re-initializes them before use.
         */
        private val rotationMatrix = Matrix4()
        private val rotation = Vector3()
    }
}
