package projects.tanks.resources.tank3d

import alternativa.engine3d.core.Object3D
import alternativa.engine3d.core.Object3DContainer
import alternativa.engine3d.objects.mesh.Mesh
import alternativa.resources.types.Tanks3DSResource

/**
 * Collects the turret meshes of a 3DS resource and rebuilds their parent-child hierarchy.
 */
object TurretParser {

    /**
     * Matches the whole name, ignoring case; a null name is tested as empty and kept.
     */
    private val EXCLUDED_NAMES = Regex("box.*|fmnt.*|muzzle.*|laser|shell|smk_.*", RegexOption.IGNORE_CASE)

    fun parse(resource: Tanks3DSResource): List<Mesh> {
        val meshes = resource.objects
                .filterIsInstance<Mesh>() // filter only meshes
                .filter { (it.name ?: "").matches(EXCLUDED_NAMES).not() } // filter accepted meshes
                .toMutableList()

        val parentToMesh = HashMap<Object3D, Object3DContainer>()

        // Reversed so that a child listed after its parent registers the parent's container before
        // the parent is visited.
        meshes.asReversed().forEach {
            val clone = it.clone() as Mesh

            // if mesh has child
            parentToMesh[it]?.let { parent ->
                parent.addChild(clone)
                parent.setPosition(clone)
                clone.setPosition(0F, 0F, 0F)
            }
            // if mesh has parent
            resource.parents[resource.objects.indexOf(it)]?.let { parent ->
                parentToMesh
                        .getOrPut(parent, { Object3DContainer() })
                        .addChild(parentToMesh[it] ?: clone)
            }

            // Swaps the original for its clone in place, keeping resource order.
            meshes[meshes.indexOf(it)] = clone
        }

        return meshes
    }
}
