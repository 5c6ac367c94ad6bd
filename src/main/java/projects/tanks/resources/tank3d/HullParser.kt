/*
 * Turns a hull resource into cloned meshes, dropping helper objects whose whole name matches
 * EXCLUDED_NAMES and rebuilding parent links as plain containers. The returned list keeps the
 * original order, but some clones sit inside those containers.
 */
package projects.tanks.resources.tank3d

import alternativa.engine3d.core.Object3D
import alternativa.engine3d.core.Object3DContainer
import alternativa.engine3d.objects.mesh.Mesh
import alternativa.resources.types.Tanks3DSResource

object HullParser {

  private val EXCLUDED_NAMES = Regex(pattern = "mount.*|ult|smk_.*|exh_.*|boundbox", option = RegexOption.IGNORE_CASE)

  fun parse(resource: Tanks3DSResource): List<Mesh> {
    val hullMeshes = resource.objects
            .filterIsInstance<Mesh>()
            .filter { !it.name.orEmpty().matches(EXCLUDED_NAMES) }
            .toMutableList()

    val containers: HashMap<Object3D, Object3DContainer> = hashMapOf()

    // Walking backwards lets a child listed after its parent create the parent's container first.
    // E.g. objects [A, B] with B's parent A: B's clone goes into a new container for A, then A's
    // clone joins it, and the container is positioned from it.
    hullMeshes.asReversed().forEach { mesh ->
      val clone = mesh.clone() as Mesh

      containers[mesh]?.let {
        it.addChild(clone)
        it.setPosition(clone)
        clone.setPosition(0.0f, 0.0f, 0.0f)
      }

      // parents is indexed in step with objects.
      val parent = resource.parents[resource.objects.indexOf(mesh)]
      parent?.let {
        (containers.getOrPut(parent) { Object3DContainer() })
                .addChild(containers[mesh] ?: clone)
      }

      // The original mesh is still in the list here, so indexOf finds its slot.
      hullMeshes[hullMeshes.indexOf(mesh)] = clone
    }

    return hullMeshes
  }
}
