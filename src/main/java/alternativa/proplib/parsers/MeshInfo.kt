/*
 * Pairs a prop mesh with an optional default texture file name.
 */
package alternativa.proplib.parsers

import alternativa.engine3d.objects.mesh.Mesh

data class MeshInfo(val mesh: Mesh, val defaultTextureName: String?)
