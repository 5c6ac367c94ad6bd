/*
 * A material that draws one texture tinted by a single packed color. It picks its shader sources
 * from the texture's alpha-map flag plus the shadow-map and alpha-test flags, and at draw time
 * passes the color to that shader as four separate channel values.
 */
package tanks.material.paint.texture.colorized

import alternativa.engine3d.core.Camera3D
import alternativa.engine3d.core.Object3D
import alternativa.engine3d.core.Renderer
import alternativa.utils.alpha
import alternativa.utils.blue
import alternativa.utils.green
import alternativa.utils.red
import alternativa.utils.resources.buffers.VertexBufferResource
import alternativa.utils.resources.textures.GLTexture

import com.obraro.mobile.shaders.sources.ShaderProgramSources

import tanks.material.paint.texture.ColorizedTextureProgramSources
import tanks.material.paint.texture.SingleTextureMaterial

class ColorizedTextureMaterial(
    texture: GLTexture,
    val color: Int
) : SingleTextureMaterial(texture) {
    /**
     * The colorized sources are looked up by three flags: alpha map, shadow map and alpha test.
     */
    override fun getProgramSources(
        useShadowMap: Boolean,
        useColorTransform: Boolean,
        useAlphaTest: Boolean
    ): ShaderProgramSources =
        ColorizedTextureProgramSources[texture.hasAlphaMap, useShadowMap, useAlphaTest]

    override fun setProgramParams(
        renderer: Renderer,
        camera: Camera3D,
        vertexBuffer: VertexBufferResource,
        object3d: Object3D
    ) {
        // The base texture parameters are set first, then the four tint channels from color, one
        // float uniform each.
        super.setProgramParams(renderer, camera, vertexBuffer, object3d)
        renderer.uniform1f("tR", red(color))
        renderer.uniform1f("tG", green(color))
        renderer.uniform1f("tB", blue(color))
        renderer.uniform1f("tA", alpha(color))
    }
}
