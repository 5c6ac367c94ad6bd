/*
 * Draws a mesh with one texture whose coordinates can be shifted and scaled at runtime. It takes
 * its shader from AnimatedProgramSources, and before each draw it binds the texture and sends the
 * four UV fields as one uniform, so a change to them shows on the next draw.
 */
package tanks.material.paint.animated

import alternativa.engine3d.core.Camera3D
import alternativa.engine3d.core.Object3D
import alternativa.engine3d.core.Renderer
import alternativa.engine3d.gles.glsl.StandardMaterial
import alternativa.utils.resources.buffers.VertexBufferResource
import alternativa.utils.resources.textures.GLTexture
import alternativa.utils.resources.textures.GLTextureActivator
import com.obraro.mobile.shaders.sources.ShaderProgramSources

open class AnimatedMaterial(val texture: GLTexture): StandardMaterial() {

    override val transparent: Boolean = texture.transparent

    /**
     * The vertex shader maps uv to uv * scale + offset, so scaleU 0.5 with offsetU 0.25 sends u =
     * 1 to 0.75.
     */
    var offsetU = 0f

    var offsetV = 0.0f

    var scaleU = 1.0f

    var scaleV = 1.0f

    override fun getProgramSources(useShadowMap: Boolean, useColorTransform: Boolean, useAlphaTest: Boolean): ShaderProgramSources {
        return AnimatedProgramSources[texture.hasAlphaMap, useColorTransform, useAlphaTest]
    }

    override fun setProgramParams(renderer: Renderer, camera: Camera3D, vertexBuffer: VertexBufferResource, object3d: Object3D) {
        super.setProgramParams(renderer, camera, vertexBuffer, object3d)
        texture.attach(renderer as GLTextureActivator, "texture")
        // xy is the UV offset, zw the UV scale
        renderer.uniform4f("uvModifier", offsetU, offsetV, scaleU, scaleV)
    }
}
