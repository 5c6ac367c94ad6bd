/*
 * Segment material for the beam that chooses its shader program by whether the texture has a
 * separate alpha map. It also adds a time uniform on top of the parameters that the base material
 * sets.
 */
package alternativa.tanks.battle.weapons.types.isis.effects.material

import alternativa.engine3d.core.Camera3D
import alternativa.engine3d.core.Object3D
import alternativa.engine3d.core.Renderer
import alternativa.tanks.battle.weapons.effects.segment.SegmentMaterial
import alternativa.utils.resources.buffers.VertexBufferResource
import alternativa.utils.resources.textures.GLTexture

import com.obraro.mobile.shaders.sources.ShaderProgramSources

class IsisBeamMaterial(texture: GLTexture) : SegmentMaterial(texture) {
    override fun getProgramSources(
        useShadowMap: Boolean,
        useColorTransform: Boolean,
        useAlphaTest: Boolean
    ): ShaderProgramSources {
        // The shadow, color transform and alpha test flags are ignored, and only hasAlphaMap
        // chooses the program.
        return IsisBeamProgramSources[texture.hasAlphaMap]
    }

    override fun setProgramParams(renderer: Renderer, camera: Camera3D, vertexBuffer: VertexBufferResource, object3d: Object3D) {
        super.setProgramParams(renderer, camera, vertexBuffer, object3d)
        renderer.uniform1f("time", renderer.time.seconds)
    }
}
