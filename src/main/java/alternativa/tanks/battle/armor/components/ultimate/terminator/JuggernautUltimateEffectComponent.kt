/*
 * Plays the Juggernaut ultimate activation: when the owning entity receives
 * JuggernautUltimateActivatedMessage, it spawns a large star burst on its own hull, a smaller one
 * on the hull of each tank in the message, and a 3D sound at its hull. init must supply the star
 * texture and sound before any message arrives, and initComponent needs the entity to already hold
 * a HullSkinComponent.
 */
package alternativa.tanks.battle.armor.components.ultimate.terminator

import alternativa.resources.audio.AudioData
import alternativa.tanks.battle.objects.tank.tankskin.HullSkinComponent
import alternativa.tanks.entity.EntityComponent
import alternativa.utils.resources.textures.GLTexture
import tanks.material.paint.sprite.SpriteMaterial

class JuggernautUltimateEffectComponent : EntityComponent() {
    private lateinit var hullSkin: HullSkinComponent
    private lateinit var starMaterial: SpriteMaterial
    private lateinit var activateSound: AudioData

    fun init(star: GLTexture, activateSound: AudioData) {
        starMaterial = SpriteMaterial(star)
        this.activateSound = activateSound
    }

    override fun initComponent() {
        hullSkin = entity.getComponent(HullSkinComponent::class)
        entity.on(JuggernautUltimateActivatedMessage::class, 0, false) {
            playEffect(it)
        }
    }

    private fun playEffect(message: JuggernautUltimateActivatedMessage) {
        val hull = hullSkin.skin.hull

        val effect = world.objectPool.getObject<JuggernautUltimateEffect>().apply {
            // The activator's own burst uses size 1600 and no origin, so no star is hidden by
            // direction.
            init(hull, starMaterial, 1600f)
        }
        world.addGraphicEffect(effect)

        message.tanks.forEach { visualTank ->
            val visualHull = visualTank.getComponent<HullSkinComponent>().skin.hull
            val visualEffect = world.objectPool.getObject<JuggernautUltimateEffect>().apply {
                // Passing the activator's hull position as origin hides stars on each listed tank
                // that point back toward the activator; size 800 keeps these bursts at half the
                // activator's.
                init(visualHull, starMaterial, 800f, hull.position)
            }
            world.addGraphicEffect(visualEffect)
        }

        world.audio.createSound3D(activateSound).let {
            // The sound is placed where the activator's hull stands at the moment of activation.
            it.setPosition(hull.position)
            it.play()
        }
    }
}
