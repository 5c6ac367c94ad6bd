/*
 * Draws the shotgun's firing visuals for one tank entity. On each shot message it adds one shared
 * muzzle flash and one shared animated light to the world. On each discrete hit it builds a fresh
 * pellet effect aimed along the hit direction. init must run before initComponent, because
 * initComponent reads sfx and the effects it builds use distance and the pellet calculator.
 */
package alternativa.tanks.battle.weapons.types.shotgun

import alternativa.math.Vector3
import alternativa.tanks.battle.objects.tank.components.TankBodyComponent
import alternativa.tanks.battle.utils.get
import alternativa.tanks.battle.weapons.components.GunParamsCalculator
import alternativa.tanks.battle.weapons.components.discrete.DiscreteHitMessage
import alternativa.tanks.battle.weapons.effects.AnimatedLightEffect
import alternativa.tanks.battle.weapons.messages.ShotMessage
import alternativa.tanks.battle.weapons.types.shotgun.effect.ShotgunMuzzleEffect
import alternativa.tanks.battle.weapons.types.shotgun.effect.ShotgunShotEffect
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.sfx.LightAnimation
import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.shotgun.sfx.ShotgunSFXCC

class ShotgunShotEffectsComponent : EntityComponent() {
    private var distance: Float = 0f
    private lateinit var gunParamsCalculator: GunParamsCalculator
    private lateinit var muzzleFlashEffect: ShotgunMuzzleEffect
    private lateinit var muzzleFlashLight: AnimatedLightEffect
    private lateinit var pelletDirectionCalculator: PelletDirectionCalculator
    private lateinit var sfx: ShotgunSFXCC
    private var shotEffect: ShotgunShotEffect? = null

    fun init(pelletDirectionCalculator: PelletDirectionCalculator, distance: Float, sfx: ShotgunSFXCC) {
        this.pelletDirectionCalculator = pelletDirectionCalculator
        this.distance = distance
        this.sfx = sfx
    }

    override fun initComponent() {
        this.gunParamsCalculator = entity.getComponent(GunParamsCalculator::class)
        val effectsTexturesRegistry = world.effectsTexturesRegistry
        this.muzzleFlashEffect = ShotgunMuzzleEffect(effectsTexturesRegistry, this.sfx, this.gunParamsCalculator)
        // The light's colour animation comes from the "shot" entry of the lighting SFX. The lambda
        // passes the light's position vector to muzzlePositionProvider, which overwrites it with
        // the muzzle position.
        this.muzzleFlashLight = AnimatedLightEffect(LightAnimation(this.sfx.lightingSFXEntity.get("shot"))) {
            muzzlePositionProvider(this)
        }
        // The hull body is looked up once here and captured by the hit handler, so every later hit
        // effect uses that same body.
        val body = (entity.getComponent(TankBodyComponent::class)).body
        entity.on(ShotMessage::class, 0, false) { m -> showMuzzleEffects(m) }
        entity.on(DiscreteHitMessage::class, 0, false) {
            // A new effect is built for each hit, unlike the two muzzle effects, so separate
            // volleys each get their own pellet visuals.
            val effect = ShotgunShotEffect(body, pelletDirectionCalculator, distance, sfx, world)
            effect.init(it.direction, gunParamsCalculator.getBarrelParams())
            world.addGraphicEffect(effect)
        }
    }

    private fun showMuzzleEffects(m: ShotMessage) {
        // The same two instances created in initComponent are added on every shot; no new objects
        // are made here.
        world.addGraphicEffect(this.muzzleFlashEffect)
        world.addGraphicEffect(this.muzzleFlashLight)
    }

    // Keeps the muzzle flash light at the current muzzle position of barrel 0.
    private fun muzzlePositionProvider(position: Vector3) {
        position.init(this.gunParamsCalculator.getBarrelParams(0.toByte()).muzzlePosition)
    }
}
