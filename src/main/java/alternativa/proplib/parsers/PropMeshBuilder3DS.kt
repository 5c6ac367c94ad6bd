/*
 * Builds a prop mesh from raw 3DS bytes by taking the parser's first object, then searches its
 * material entries for a stub material whose diffuse map URL, lowercased, becomes the default
 * texture name.
 */
package alternativa.proplib.parsers

import alternativa.engine3d.loaders.Parser3DS
import alternativa.engine3d.objects.mesh.Mesh
import tanks.material.paint.stub.StubMaterial
import java.nio.ByteBuffer
import java.util.Locale

fun buildPropMeshFrom3DS(modelData: ByteBuffer, resetSmoothGroup: Boolean = false): MeshInfo {
    val mesh = getMesh(modelData, resetSmoothGroup)
    return MeshInfo(mesh, findDefaultTextureFileName(mesh))
}

private fun getMesh(modelData: ByteBuffer, resetSmoothGroup: Boolean): Mesh {
    val parser = Parser3DS(resetSmoothGroup)
    parser.parse(modelData)
    val objects = parser.objects
    if (objects.isEmpty()) throw Error("Empty 3DS")
    // Only the first parsed object is used, and the cast throws if that object is not a Mesh.
    return objects[0] as Mesh
}

private fun findDefaultTextureFileName(mesh: Mesh): String? {
    val stubEntry = mesh.materialEntries.firstOrNull {
        val material = it.material
        material is StubMaterial
    } ?: return null
    val diffuseMapURL = (stubEntry.material as StubMaterial).diffuseMapURL
    // A stub entry without a diffuse map still yields null, and the English locale keeps
    // lowercasing independent of the default locale.
    return diffuseMapURL?.toLowerCase(Locale.ENGLISH)
}
