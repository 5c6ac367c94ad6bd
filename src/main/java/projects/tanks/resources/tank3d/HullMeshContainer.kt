/*
 * Holds the parsed hull meshes, attaching the first mesh's parent container if HullParser built
 * one, otherwise the mesh itself, moved to the origin.
 */
package projects.tanks.resources.tank3d

import alternativa.engine3d.core.Object3D
import alternativa.engine3d.core.Object3DContainer
import alternativa.engine3d.objects.mesh.Mesh

class HullMeshContainer(
  val meshes: List<Mesh>
): Object3DContainer() {

  init {
    ((meshes[0].parent as Object3D?) ?: meshes[0]).apply {
      setPosition(0f, 0f, 0f)
      addChild(this)
    }
  }

}
