/*
 * Reads a turret model resource and pulls out the points and shapes the battle code needs: the
 * flag mount, the muzzle positions, a laser point and the collision boxes. The init block runs the
 * parsers in a fixed order, because the laser point can fall back to the first muzzle. Nodes are
 * found by case-insensitive name patterns. A muzzle inside a launcher or barrel node gets its
 * parent's offset. Collision boxes come from nodes named box..., or else from every mesh whose
 * name is not one of the reserved helper names.
 */
package alternativa.tanks.battle.objects.tank.tankskin.turret

import alternativa.engine3d.core.Object3D
import alternativa.engine3d.objects.mesh.Mesh
import alternativa.math.Vector3
import alternativa.resources.types.Tanks3DSResource
import alternativa.tanks.battle.objects.tank.tankskin.TankPartDescriptor
import alternativa.utils.resources.textures.GLTexture

class TurretDescriptor(details: GLTexture, lightmap: GLTexture, resource: Tanks3DSResource) :
    TankPartDescriptor(resource.id, details, lightmap) {
    val flagMountPoint: Vector3
    val muzzles: List<Vector3>
    val laserPoint: Vector3
    val collisionGeometry: List<TurretCollisionBox>

    init {
        flagMountPoint = parseFlagMountPoint(resource)
        muzzles = parseMuzzles(resource)
        // Must stay after parseMuzzles, since parseLaserPoint may read muzzles[0], which would not
        // yet be assigned if the order changed.
        laserPoint = parseLaserPoint(resource)
        collisionGeometry = parseCollisionGeometry(resource)
    }

    private fun parseFlagMountPoint(turretResource: Tanks3DSResource): Vector3 {
        val nodes: List<Object3D> = turretResource.getObjectsByName(Regex("fmnt", RegexOption.IGNORE_CASE))

        return if (nodes.isEmpty()) {
            // kotlin.Error is not an Exception, so a catch (e: Exception) around the constructor
            // will not catch a turret without a flag mount.
            throw Error("Flag mount not found")
        } else {
            nodes[0].position
        }
    }

    private fun parseMuzzles(turretResource: Tanks3DSResource): List<Vector3> {
        val nodes: List<Pair<Object3D, Object3D?>> =
            turretResource.getObjectsByNameWithParents(Regex("muzzle.*", RegexOption.IGNORE_CASE))
                .sortedBy { it.first.name }
        val muzzles = ArrayList<Vector3>()
        for (node in nodes) {
            muzzles.add(getObjectPositionConsideringParent(node))
        }
        return muzzles
    }

    // Muzzles nested in a launcher or barrel are offset by that parent's position.
    private fun getObjectPositionConsideringParent(objectWithParent: Pair<Object3D, Object3D?>): Vector3 {
        val `object` = objectWithParent.first
        val supposedParent = objectWithParent.second
        if (supposedParent != null && isMuzzleContainer(supposedParent)) {
            // clone keeps the node's own position unchanged, because add changes the vector it is
            // called on. The else branch returns the node's own vector rather than a copy.
            return `object`.position.clone().add(supposedParent.position)
        } else {
            return `object`.position
        }
    }

    private fun isMuzzleContainer(`object`: Object3D): Boolean {
        // containsMatchIn accepts the pattern anywhere in the name, so both Barrel_1 and
        // x_launcher_ count. A null name is treated as empty and never matches.
        return PARENT_RELATED.containsMatchIn(`object`.name ?: "")
    }

    private fun parseLaserPoint(turretResource: Tanks3DSResource): Vector3 {
        val `object` = turretResource.getObjectsByName(Regex("laser", RegexOption.IGNORE_CASE))

        return if (`object`.isEmpty()) {
            // With neither a laser node nor any muzzle node, this throws
            // IndexOutOfBoundsException.
            muzzles[0]
        } else {
            `object`[0].position
        }
    }

    private fun parseCollisionGeometry(turretResource: Tanks3DSResource): List<TurretCollisionBox> {
        var objects: List<Object3D> = turretResource.getObjectsByName(BOX_REGEXP)
        if (objects.isEmpty()) {
            objects = getMeshes(turretResource)
        }
        val boxes: MutableList<TurretCollisionBox> = ArrayList<TurretCollisionBox>()
        for (`object` in objects) {
            boxes.add(TurretCollisionBox(`object`))
        }
        return boxes
    }

    private fun getMeshes(turretResource: Tanks3DSResource): List<Mesh> {
        val meshes: MutableList<Mesh> = ArrayList<Mesh>()
        for (`object` in turretResource.objects) {
            // matches needs the whole name to fit, so muzzle_left is skipped but turret_shell is
            // kept as collision geometry.
            if (!EXCLUDED.matches(`object`.name ?: "")) {
                // Only Mesh instances are collected, since TurretCollisionBox needs a mesh
                // bounding box.
                if (`object` is Mesh) {
                    meshes.add(`object`)
                }
            }
        }
        return meshes
    }

    companion object {
        private val BOX_REGEXP: Regex = Regex("box.*", RegexOption.IGNORE_CASE)
        private val EXCLUDED: Regex = Regex("box.*|fmnt|muzzle.*|shell|smk_.*", RegexOption.IGNORE_CASE)
        private val PARENT_RELATED: Regex = Regex("(launcher_.?|barrel_.?)", RegexOption.IGNORE_CASE)
    }
}
