package alternativa.tanks.battle.weapons.sfx.laser

import alternativa.engine3d.core.BlendMode
import alternativa.tanks.battle.weapons.effects.segment.Segment
import alternativa.tanks.battle.weapons.effects.segment.colorized.ColorizedSegmentMaterial

import projects.tanks.battlefield.R

import tanks.client.android.ui.resource.EmbeddedResources
import tanks.material.paint.TextureResourcesRegistry

/**
 * The starting length is replaced by setLength on every update.
 */
class LaserMesh : Segment(WIDTH, 20000f) {
    fun setColor(color: Int, effectsTexturesRegistry: TextureResourcesRegistry) {
        material = ColorizedSegmentMaterial(effectsTexturesRegistry.get(RAY_TEXTURE, false, true), color)
    }

    /**
     * Ensures that the mesh has the `length`.
     *
     * @param millis the time elapsed between previous and current frame, in milliseconds.
     * @param length the length of effect.
     */
    fun update(millis: Int, length: Float) {
        // Milliseconds to seconds, e.g. 16 ms gives 0.016.
        val dt = millis / 1000f
        this.length = length
        val material = material
        // There is no material until setColor has been called.
        if (material != null) {
            // Scrolls the texture 0.01 per second, e.g. 0.00016 for a 16 ms frame.
            material.offsetY += dt * 0.01f
        }
    }

    companion object {
        private const val WIDTH = 10f
        private val RAY_TEXTURE = EmbeddedResources.getBitmapProvider(R.raw.laser_ray)
    }

    init {
        blendMode = BlendMode.ADD
    }
}
