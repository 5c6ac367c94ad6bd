/*
 * Pairs a mesh with a map from texture names to texture file names. Textures are created on
 * request by the injected factory, which gets this prop and the mapped file name.
 */
package alternativa.proplib.objects

import alternativa.engine3d.objects.mesh.Mesh
import alternativa.utils.texture.Texture

/**
 * PropObject with [Mesh].
 * @param name prop's name.
 * @param mesh prop's mesh.
 */
class PropMesh(
        name: String,
        mesh: Mesh,
        private val textures: Map<String, String>,
        private val textureFactory: (prop: PropMesh, textureFileName: String) -> Texture
) : PropObject<Mesh>(name) {

    override val object3d: Mesh = mesh

    companion object {
        /**
         * Key the parser uses to store the texture name reported by the mesh's 3DS data.
         */
        const val DEFAULT_TEXTURE_NAME = "__DEFAULT_TEXTURE"
    }

    fun getTexture(textureName: String = DEFAULT_TEXTURE_NAME): Texture {
        // `getValue` throws `NoSuchElementException` when the name has no entry.
        val textureFileName = textures.getValue(textureName)
        return textureFactory(this, textureFileName)
    }
}
