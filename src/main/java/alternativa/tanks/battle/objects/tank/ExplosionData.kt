/*
 * Holds the flame, shock wave and smoke texture animations of a tank explosion described by a
 * TankExplosionCC. Build it through create, which gets each texture from the registry and wraps it
 * in an animation. close calls release for the same three resources, one for each get in create.
 * The caller owns the instance and closes it when the explosion data is no longer needed.
 */
package alternativa.tanks.battle.objects.tank

import alternativa.tanks.engine3d.TextureAnimation
import alternativa.tanks.utils.createTextureAnimation
import projects.tanks.multiplatform.battlefield.models.tankparts.armor.explosion.TankExplosionCC
import tanks.material.paint.TextureResourcesRegistry

class ExplosionData(
        private val cc: TankExplosionCC,
        private val textureResourcesRegistry: TextureResourcesRegistry,
        val flameAnimation: TextureAnimation,
        val shockWaveAnimation: TextureAnimation,
        val smokeAnimation: TextureAnimation
) : AutoCloseable {

    /**
     * Releases by the same three cc fields that create passed to get, so explosionTexture,
     * shockWaveTexture and smokeTextureId each see one get and one release.
     */
    override fun close() {
        textureResourcesRegistry.release(cc.explosionTexture.data)
        textureResourcesRegistry.release(cc.shockWaveTexture.data)
        textureResourcesRegistry.release(cc.smokeTextureId.data)
    }

    companion object {
        /**
         * Each fetched texture is paired with the cc descriptor it came from when its animation is
         * built, so the flame animation uses explosionTexture and the smoke animation uses
         * smokeTextureId.
         */
        fun create(textureResourcesRegistry: TextureResourcesRegistry, cc: TankExplosionCC): ExplosionData {
            val flameTexture = textureResourcesRegistry.get(cc.explosionTexture.data)
            val shockWaveTexture = textureResourcesRegistry.get(cc.shockWaveTexture.data)
            val smokeTexture = textureResourcesRegistry.get(cc.smokeTextureId.data)
            // The registry and cc are stored so that close can later find the same resources to
            // release.
            return ExplosionData(
                    cc = cc,
                    textureResourcesRegistry = textureResourcesRegistry,
                    flameAnimation = createTextureAnimation(flameTexture, cc.explosionTexture),
                    shockWaveAnimation = createTextureAnimation(shockWaveTexture, cc.shockWaveTexture),
                    smokeAnimation = createTextureAnimation(smokeTexture, cc.smokeTextureId)
            )
        }
    }
}
