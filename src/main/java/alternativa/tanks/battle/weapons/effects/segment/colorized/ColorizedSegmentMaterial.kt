/*
 * Draws a weapon segment effect tinted by one fixed color. It chooses the colorized shader from
 * the texture's alpha map flag and, after the base uniforms, sends color as colorTranslate.
 */
package alternativa.tanks.battle.weapons.effects.segment.colorized

import alternativa.engine3d.core.Camera3D
import alternativa.engine3d.core.Object3D
import alternativa.engine3d.core.Renderer
import alternativa.tanks.battle.weapons.effects.segment.SegmentMaterial
import alternativa.utils.alpha
import alternativa.utils.blue
import alternativa.utils.green
import alternativa.utils.red
import alternativa.utils.resources.buffers.VertexBufferResource
import alternativa.utils.resources.textures.GLTexture

import com.obraro.mobile.shaders.sources.ShaderProgramSources

class ColorizedSegmentMaterial(
    texture: GLTexture,
    val color: Int
) : SegmentMaterial(texture) {

    /**
     * The three flags are ignored, so shadow mapping, color transform and alpha testing never
     * change which shader is used.
     */
    override fun getProgramSources(
        useShadowMap: Boolean,
        useColorTransform: Boolean,
        useAlphaTest: Boolean
    ): ShaderProgramSources {
        return ColorizedSegmentProgramSources.get(texture.hasAlphaMap)
    }

    override fun setProgramParams(renderer: Renderer, camera: Camera3D, vertexBuffer: VertexBufferResource, object3d: Object3D) {
        super.setProgramParams(renderer, camera, vertexBuffer, object3d)
        // The shader adds colorTranslate to each texel instead of multiplying by it, so the tint
        // shifts the texture colors rather than scaling them.
        renderer.uniform4f("colorTranslate", red(color), green(color), blue(color), alpha(color))
    }
}
