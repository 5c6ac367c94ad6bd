/*
 * Draws tank tracks with a texture that scrolls along U. Program sources come only from the
 * texture's alpha map flag and the color transform flag. Each draw sets the UV offset and then
 * binds the texture.
 */
package alternativa.tanks.battle.objects.tank.tankchassis.material

import alternativa.engine3d.core.Camera3D
import alternativa.engine3d.core.Object3D
import alternativa.engine3d.core.Renderer
import alternativa.engine3d.gles.glsl.StandardMaterial
import alternativa.utils.resources.buffers.VertexBufferResource
import alternativa.utils.resources.textures.GLTexture
import alternativa.utils.resources.textures.GLTextureActivator
import com.obraro.mobile.shaders.sources.ShaderProgramSources

class TrackMaterial(private val texture: GLTexture) : StandardMaterial() {
    var distance = 0f

    override fun getProgramSources(useShadowMap: Boolean, useColorTransform: Boolean, useAlphaTest: Boolean): ShaderProgramSources {
        return TrackProgramSources[texture.hasAlphaMap, useColorTransform]
    }

    override fun setProgramParams(renderer: Renderer, camera: Camera3D, vertexBuffer: VertexBufferResource, object3d: Object3D) {
        super.setProgramParams(renderer, camera, vertexBuffer, object3d)
        // The vertex shader adds this to uv, so a distance of 0.25 shifts every sampled u by 0.25
        // while v stays unchanged.
        renderer.uniform2f("uvOffset", distance, 0f)
        texture.attach(renderer as GLTextureActivator, "diffuseTexture")
    }
}
