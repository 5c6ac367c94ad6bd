/*
 * Pooled sprite for a stream weapon particle whose color and alpha follow how far it has
 * travelled. updateColorTransofrm maps particleDistance over maxDistance to a position along a
 * list of color-transform entries and either blends the two surrounding entries or clamps to the
 * first or last. getParticle takes an instance from the shared pool when one is available. dispose
 * resets the color transform to identity before returning the particle to that pool, so a reused
 * particle starts with neutral colors.
 */
package alternativa.tanks.battle.weapons.stream.effects

import alternativa.geom.ColorTransform
import alternativa.math.Vector3
import alternativa.tanks.bonuses.ObjectCache
import alternativa.tanks.engine3d.AnimatedSprite3D
import alternativa.tanks.models.sfx.colortransform.ColorTransformEntry

class StreamWeaponParticle(animated: Boolean) : AnimatedSprite3D(100f, 100f) {
    var animated: Boolean = animated
    var particleDistance: Float = 0f
    val velocity = Vector3()
    var rotationDirection: Int = 0
    var currFrame: Float = 0f

    init {
        // Created here so updateColorTransofrm can rely on a non-null color transform; dispose
        // resets this object instead of replacing it.
        colorTransform = ColorTransform()
    }

    override fun dispose() {
        clear()
        clearColorTransform()
        pool.put(this)
    }

    private fun clearColorTransform() {
        colorTransform?.let {
            it.redMultiplier = 1f
            it.greenMultiplier = 1f
            it.blueMultiplier = 1f
            it.alphaMultiplier = 1f
            it.redOffset = 0f
            it.greenOffset = 0f
            it.blueOffset = 0f
            it.alphaOffset = 0f
        }
        alpha = 1f
    }

    fun updateColorTransofrm(maxDistance: Float, points: List<ColorTransformEntry>) {
        if (points.isEmpty()) return

        // Fraction of the travel range; for example, distance 30 of 120 gives 0.25.
        val t = particleDistance / maxDistance
        when {
            t <= 0f -> copyStructToColorTransform(points[0], colorTransform!!)

            // Strictly between 0 and 1, at least two entries are needed. The loop walks forward to
            // the first entry whose t is not below the fraction and blends it with the entry
            // before it. For example, with entries at 0, 0.5 and 1 and fraction 0.25, entries 0
            // and 1 are blended with weight 0.5.
            !(t >= 1f) -> {
                var i = 0
                var ct1 = points[0]
                var ct2 = points[++i]

                while (ct2.t < t) {
                    ct1 = ct2
                    ct2 = points[++i]
                }

                interpolateColorTransform(ct1, ct2, (t - ct1.t) / (ct2.t - ct1.t), colorTransform!!)
            }

            else -> copyStructToColorTransform(points[points.size - 1], colorTransform!!)
        }
        // Sprite alpha mirrors the alpha multiplier just computed.
        alpha = colorTransform!!.alphaMultiplier
    }

    private fun interpolateColorTransform(
        ct1: ColorTransformEntry,
        ct2: ColorTransformEntry,
        t: Float,
        result: ColorTransform
    )
    {
        result.apply {
            alphaMultiplier = (ct1.alphaMultiplier + (ct2.alphaMultiplier - ct1.alphaMultiplier) * t)
            alphaOffset = (ct1.alphaOffset + (ct2.alphaOffset - ct1.alphaOffset) * t)
            redMultiplier = (ct1.redMultiplier + (ct2.redMultiplier - ct1.redMultiplier) * t)
            redOffset = (ct1.redOffset + (ct2.redOffset - ct1.redOffset) * t)
            greenMultiplier = (ct1.greenMultiplier + (ct2.greenMultiplier - ct1.greenMultiplier) * t)
            greenOffset = (ct1.greenOffset + (ct2.greenOffset - ct1.greenOffset) * t)
            blueMultiplier = (ct1.blueMultiplier + (ct2.blueMultiplier - ct1.blueMultiplier) * t)
            blueOffset = (ct1.blueOffset + (ct2.blueOffset - ct1.blueOffset) * t)
        }
    }

    private fun copyStructToColorTransform(
        source: ColorTransformEntry,
        result: ColorTransform
    ) {
        result.apply {
            alphaMultiplier = source.alphaMultiplier
            alphaOffset = source.alphaOffset.toFloat()
            redMultiplier = source.redMultiplier
            redOffset = source.redOffset.toFloat()
            greenMultiplier = source.greenMultiplier
            greenOffset = source.greenOffset.toFloat()
            blueMultiplier = source.blueMultiplier
            blueOffset = source.blueOffset.toFloat()
        }
    }

    companion object {
        private val pool = ObjectCache<StreamWeaponParticle>()

        /**
         * Reuses a pooled instance when one exists, setting its animated flag; otherwise builds a
         * new particle.
         */
        fun getParticle(animated: Boolean): StreamWeaponParticle {
            return if (pool.isEmpty()) {
                StreamWeaponParticle(animated)
            } else {
                pool.get().apply {
                    this.animated = animated
                }
            }
        }
    }
}
