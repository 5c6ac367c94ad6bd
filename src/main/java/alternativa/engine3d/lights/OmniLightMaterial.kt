/*
 * Issues the draw call for one omni light. It binds the shared shader, uploads the transform and
 * shading uniforms, then feeds the sphere's vertex and index buffers to the renderer. It is driven
 * only through the callback in OmniLight's entry.
 */
package alternativa.engine3d.lights

import alternativa.engine3d.core.Camera3D
import alternativa.engine3d.core.Renderer
import alternativa.engine3d.core.multiplyMM4
import alternativa.engine3d.materials.Material
import alternativa.engine3d.objects.mesh.Surface
import alternativa.engine3d.primitives.GeoSphere

class OmniLightMaterial : Material() {
    fun draw(
        light: OmniLight, sphere: GeoSphere, camera: Camera3D,
        renderer: Renderer, color: Int, intensity: Float,
        attenuationBegin: Float, attenuationEnd: Float
    ) {
        renderer.setProgram(OmniLightProgramSources.get())
        // Writes viewProjection × world into the renderer's scratch matrix, which is uploaded
        // straight away, so nothing between this call and the next line may reuse that buffer.
        multiplyMM4(camera.viewProjectionMatrix, light.worldMatrix, renderer.matrix4x4)
        renderer.uniform4x4f("mvp", renderer.matrix4x4)
        renderer.uniform4x4f("modelMatrix", light.worldMatrix)
        renderer.uniform3f("cameraPosition", camera.x, camera.y, camera.z)
        renderer.uniform3f("center", light.x, light.y, light.z)
        // Unpacks 0xRRGGBB into 0..1 channels, for example 0xFF8040 gives 1.0, 0.502 and 0.251.
        renderer.uniform3f(
            "color",
            (color shr 16) / 255.0f,
            (color shr 8 and 0xFF) / 255.0f,
            (color and 0xFF) / 255.0f
        )
        renderer.uniform1f("intensity", intensity)
        renderer.uniform2f("attenuation", attenuationBegin, attenuationEnd)

        // Only the first surface's indices are drawn, and positions and normals both come from the
        // same buffer.
        val vbo = sphere.geometry.vertices.vbo
        val indexBuffer = sphere.geometry.surfaces[0].indexBuffer

        renderer.setVertexBuffer("vertex", vbo, 3, 0)
        // Three components each, with positions read at offset 0 and normals at offset 5 of the
        // same buffer.
        renderer.setVertexBuffer("normal", vbo, 3, 5)
        renderer.drawTriangles(indexBuffer)
    }
}
