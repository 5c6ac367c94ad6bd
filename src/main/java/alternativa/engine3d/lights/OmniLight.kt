/*
 * Draws a point light as a shared unit sphere that the shader scales to the light's range. Each
 * light builds one render entry when it is constructed and switches itself to additive blending.
 * On every render call it queues that entry on the Lights stage. The entry's callback reads the
 * current color, intensity and attenuation values at draw time, so changes to them show up on the
 * next frame without rebuilding anything.
 */
package alternativa.engine3d.lights

import alternativa.engine3d.core.BlendMode
import alternativa.engine3d.core.Camera3D
import alternativa.engine3d.core.Light3D
import alternativa.engine3d.core.Renderer
import alternativa.engine3d.primitives.GeoSphere

class OmniLight(
    color: Int,
    var attenuationBegin: Float,
    var attenuationEnd: Float
) : Light3D(color) {
    private val materialEntry = createMaterialEntry()

    /**
     * Runs once per light, from the property initializer. The returned lambda captures this light,
     * so the light and its entry stay linked for their whole lives.
     */
    private fun createMaterialEntry(): OmniMaterialEntry {
        val material = OmniLightMaterial()
        sphere.geometry.vertices

        blendMode = BlendMode.ADD
        return OmniMaterialEntry(this, material) { omniLightMaterial, renderer, camera ->
            omniLightMaterial.draw(this, sphere, camera, renderer, color, intensity, attenuationBegin, attenuationEnd)
        }
    }

    /**
     * Adds the same entry object on every call; nothing here stops it being queued twice in one
     * frame.
     */
    override fun render(camera: Camera3D, renderer: Renderer) {
        renderer.addMaterialEntry(Renderer.Stage.Lights, materialEntry)
    }

    private companion object {
        /**
         * One radius-1 sphere shared by every OmniLight; the vertex shader multiplies it by
         * attenuationEnd, so no per-light geometry is needed.
         */
        private val sphere = GeoSphere(1f, 3)
    }
}
