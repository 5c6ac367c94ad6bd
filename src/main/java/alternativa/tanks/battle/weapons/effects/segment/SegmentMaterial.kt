/*
 * Supplies the shader and per-draw uniforms for a Segment. It picks the program variant by whether
 * the texture has a separate alpha map. Before each draw it pushes object scale, UV offset,
 * cut-off length and plane size, then binds the texture.
 */
package alternativa.tanks.battle.weapons.effects.segment

import alternativa.engine3d.core.Camera3D
import alternativa.engine3d.core.Object3D
import alternativa.engine3d.core.Renderer
import alternativa.engine3d.gles.glsl.StandardMaterial
import alternativa.utils.resources.buffers.VertexBufferResource
import alternativa.utils.resources.textures.GLTexture
import alternativa.utils.resources.textures.GLTextureActivator
import com.obraro.mobile.shaders.sources.ShaderProgramSources

open class SegmentMaterial(val texture: GLTexture): StandardMaterial() {
    var planeWidth = 0f
        set(value) {
            field = value
            // Keeps the texture's aspect ratio. For example, width 2 with a 128 by 512 texture
            // gives a plane height of 8, so v runs from 0 to 1 over 8 units of height.
            planeHeight = value * texture.height / texture.width
        }
    var planeHeight = 0f
    var offsetX = 0.5f
    var offsetY = 0f
    var length = 0f

    override fun getProgramSources(useShadowMap: Boolean, useColorTransform: Boolean, useAlphaTest: Boolean): ShaderProgramSources
            = SegmentProgram.get(texture.hasAlphaMap)

    override fun setProgramParams(renderer: Renderer, camera: Camera3D, vertexBuffer: VertexBufferResource, object3d: Object3D) {
        super.setProgramParams(renderer, camera, vertexBuffer, object3d)
        renderer.uniform2f("scaleXY", object3d.scaleX, object3d.scaleY)
        renderer.uniform2f("uvOffset", offsetX, offsetY)
        renderer.uniform1f("segLength", length)
        renderer.uniform2f("planeSize", planeWidth, planeHeight)
        texture.attach(renderer as GLTextureActivator, "diffuseTexture")
    }
}
