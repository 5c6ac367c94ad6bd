/*
 * Builds an electric stun effect on the tank hull and shows or fades it in response to stun enable
 * and disable messages. The texture and sound come through init, which must run before
 * initComponent reads them. The texture is taken from the world's effect texture registry and
 * released when the component is destroyed.
 */
package alternativa.tanks.battle.objects.tank.components

import alternativa.engine3d.core.Object3D
import alternativa.resources.audio.AudioData
import alternativa.tanks.battle.armor.components.ultimate.hunter.ElectroEffect
import alternativa.tanks.battle.objects.tank.messages.RemoveFromBattleMessage
import alternativa.tanks.battle.objects.tank.tankskin.HullSkinComponent
import alternativa.tanks.entity.EntityComponent
import alternativa.utils.texture.Texture

import tanks.material.paint.TextureResourcesRegistry
import tanks.material.paint.sprite.SpriteMaterial

class StunComponent : EntityComponent() {
    private lateinit var hull: Object3D
    private lateinit var stunTexture: Texture
    private lateinit var stunAudioData: AudioData
    private lateinit var electroEffect: ElectroEffect

    /**
     * Must be called before initComponent; otherwise the lateinit fields are read before they are
     * set and throw.
     */
    fun init(stunTexture: Texture, stunAudioData: AudioData) {
        this.stunTexture = stunTexture
        this.stunAudioData = stunAudioData
    }

    override fun initComponent() {
        hull = entity.getComponent(HullSkinComponent::class).skin.hull
        val texture = texturesRegistry.get(stunTexture)
        val sound3D = world.audio.createSound3D(stunAudioData)
        val spriteMaterial = SpriteMaterial(texture)
        electroEffect = ElectroEffect(spriteMaterial, hull, sound3D)
        // Leaving battle only stops the sound; the visual effect is left to the stun messages and
        // to destroyComponent.
        entity.on(RemoveFromBattleMessage::class, 0, false) { sound3D.stop() }
        entity.on(EnableStunEffect::class, 0, false) { world.addGraphicEffect(electroEffect) }
        entity.on(DisableStunEffect::class, 0, false) { electroEffect.fadeOut() }
    }

    override fun destroyComponent() {
        electroEffect.fadeOut()
        texturesRegistry.release(stunTexture)
    }

    private val texturesRegistry: TextureResourcesRegistry
        private get() = world.effectsTexturesRegistry
}
