/*
 * Culls a mesh by testing the four X/Y corners of its bounding box against the camera. The mesh
 * counts as visible as soon as any one corner is in view, and the Z bounds are never checked.
 */
package alternativa.engine3d.objects

import alternativa.engine3d.containers.BoundingBox
import alternativa.engine3d.core.Camera3D
import alternativa.engine3d.objects.mesh.Geometry
import alternativa.engine3d.objects.mesh.Mesh

class StaticMesh(geometry: Geometry) : Mesh(geometry) {
    override fun isMeshVisible(camera: Camera3D): Boolean {
        return meshIsInView(this, camera)
    }

    private fun meshIsInView(mesh: Mesh, camera: Camera3D): Boolean {
        val bbox: BoundingBox = mesh.boundingBox
        return camera.pointIsInView(bbox.boundMaxX, bbox.boundMaxY)
			   || camera.pointIsInView(bbox.boundMinX, bbox.boundMinY)
			   || camera.pointIsInView(bbox.boundMaxX, bbox.boundMinY)
			   || camera.pointIsInView(bbox.boundMinX, bbox.boundMaxY)
    }
}
