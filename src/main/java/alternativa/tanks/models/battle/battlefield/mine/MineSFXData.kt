/*
 * Bundles everything used to present mines: activation, explosion and deactivation sounds, the
 * main and idle explosion animations with their frame sizes, the explosion light, the explosion
 * mark material and the red, blue, friendly and enemy mine materials. It also keeps the texture
 * registry and the BattleMineCC these were built from. Closing it releases the seven BattleMineCC
 * textures back to that registry.
 */
package alternativa.tanks.models.battle.battlefield.mine

import alternativa.resources.audio.AudioData
import alternativa.tanks.engine3d.TextureAnimation
import alternativa.tanks.sfx.LightAnimation
import projects.tanks.multiplatform.battlefield.models.battle.battlefield.mine.BattleMineCC
import tanks.material.paint.TextureResourcesRegistry
import tanks.material.paint.texture.SingleTextureMaterial

class MineSFXData (
        val registry : TextureResourcesRegistry,

        val cc : BattleMineCC,

        val activateSound: AudioData,
        val explosionSound: AudioData,
        val deactivateSound: AudioData,

        val mainExplosionAnimation: TextureAnimation,
        val mainExplosionFrameSize: FrameSize,

        val idleExplosionAnimation: TextureAnimation,
        val idleExplosionFrameSize: FrameSize,

        val explosionLightAnimation: LightAnimation,
        val explosionMarkMaterial: SingleTextureMaterial,

        val redMineMaterial: SingleTextureMaterial,
        val blueMineMaterial: SingleTextureMaterial,
        val friendlyMineMaterial: SingleTextureMaterial,
        val enemyMineMaterial: SingleTextureMaterial) : AutoCloseable {

    /**
     * Each release uses the texture data held in cc, not the material objects held by this class.
     */
    override fun close() {
        registry.release(cc.mainExplosionTexture.data)
        registry.release(cc.idleExplosionTexture.data)
        registry.release(cc.explosionMarkTexture.data)
        registry.release(cc.redMineTexture.data)
        registry.release(cc.blueMineTexture.data)
        registry.release(cc.friendlyMineTexture.data)
        registry.release(cc.enemyMineTexture.data)
    }
}
