/*
 * Draws a decal mesh that fades out wherever it does not lie on the scene surface already stored
 * in the renderer depth texture. It picks a shader by whether the texture has a separate alpha
 * map, binds the scene depth and decal textures, and passes camera clipping planes and viewport
 * size. It then draws the indexed triangles.
 */
package alternativa.engine3d.materials.decal

import alternativa.engine3d.core.Camera3D
import alternativa.engine3d.core.Object3D
import alternativa.engine3d.core.Renderer
import alternativa.engine3d.materials.Material
import alternativa.utils.resources.buffers.IndexBufferResource
import alternativa.utils.resources.buffers.VertexBufferResource
import alternativa.utils.resources.textures.GLTexture

class DecalMaterial(val texture: GLTexture) : Material() {
    override fun draw(
        renderer: Renderer,
        camera: Camera3D,
        vertexBuffer: VertexBufferResource,
        indexBuffer: IndexBufferResource,
        object3d: Object3D
    ) {
        renderer.setProgram(DecalProgramSources.get(texture.hasAlphaMap))
        val viewProjectionMatrix = camera.viewProjectionMatrix

        renderer.uniform1f("alpha", object3d.alpha)
        renderer.depthTexture.attach(renderer, "depthTexture")
        texture.attach(renderer, "texture")
        // Only the camera view-projection is used and the object world matrix is never applied, so
        // decal vertices must already be in world space.
        renderer.uniform4x4f("mvp", viewProjectionMatrix)
        renderer.uniform1f("near", camera.nearClipping)
        renderer.uniform1f("far", camera.farClipping)
        // The fragment shader divides gl_FragCoord.xy by this size to get 0..1 coordinates for
        // sampling depthTexture at the current pixel.
        renderer.uniform2f("screenSize", renderer.viewportWidth.toFloat(), renderer.viewportHeight.toFloat())
        // Position is read from offset 0 and uv from offset 3, so each vertex holds xyz followed
        // by its two uv floats.
        renderer.setVertexBuffer("vertex", vertexBuffer, 3, 0)
        renderer.setVertexBuffer("uv", vertexBuffer, 2, 3)
        renderer.drawTriangles(indexBuffer)
    }
}
