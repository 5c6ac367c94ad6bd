/*
 * Draws a mesh stored in a vertex array object, blending several textures in one pass, with
 * optional shadow mapping. The shader variant is chosen from whether shadows are on and how many
 * textures there are. All shadow, texture, matrix and lighting uniforms are set before the single
 * draw call. If binding or any uniform step throws IllegalArgumentException, the error is logged
 * with that variant's key and the draw is skipped.
 */
package tanks.material.paint.map

import alternativa.AlternativaLogger
import alternativa.engine3d.core.Camera3D
import alternativa.engine3d.core.Object3D
import alternativa.engine3d.core.Renderer
import alternativa.engine3d.gles.core.VertexArrayObject
import alternativa.engine3d.materials.Material
import alternativa.utils.resources.textures.GLTexture

class ComposedMeshMaterial(private val textures: List<GLTexture>) : Material() {

    fun draw(renderer: Renderer, camera: Camera3D, object3d: Object3D, vao: VertexArrayObject) {
        val shadows = renderer.shadows
        try {
            // The program must be bound first, because every uniform and texture attach below
            // targets the currently bound program.
            renderer.bindVAO(ComposedMeshProgramSources[shadows.enabled, textures.size], vao)

            // Shadow uniforms are sent only for the shadow variant; without shadows the program
            // has no slots for them.
            if (shadows.enabled) {
                renderer.uniform4x4f("shadowMVP", shadows.viewProjection)
                shadows.texture.attach(renderer, "shadowTexture")
            }
            // Each texture is attached under the array uniform name together with its list index,
            // so list order decides the slot each texture fills.
            textures.forEachIndexed { index, glTexture ->
                glTexture.attach(renderer, "textures[0]", index)
            }

            setModelView(renderer, object3d, camera)

            renderer.uniform4x4f("mvp", camera.viewProjectionMatrix)
            renderer.uniform1f("alpha", object3d.fullAlpha)

            // Fixed threshold: the alpha test works against 0.5 for every mesh drawn with this
            // material.
            renderer.uniform1f("alphaTestThreshold", 0.5f)
            renderer.uniform3f("lightDirWorldSpace", shadows.lightDirection)

            renderer.drawVAO(vao)
        } catch (e: IllegalArgumentException) {
            AlternativaLogger.error(this, "message = ${e.message}, shadow = ${shadows.enabled},texture.size = ${textures.size}", e)
        }

    }

}
