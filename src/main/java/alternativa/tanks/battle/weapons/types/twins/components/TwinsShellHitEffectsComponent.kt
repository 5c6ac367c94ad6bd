/*
 * Shows a one-shot explosion sprite and a point light at the spot where a raycast shell hits
 * something. `init` must supply the SFX data first. `initComponent` then finds the sibling
 * `RaycastShell` and subscribes `showHitEffects` to `RaycastShellHitMessage`, which passes the hit
 * position to both effect builders. Each builder takes its own pooled static position provider and
 * hands the finished effect to the world.
 */
package alternativa.tanks.battle.weapons.types.twins.components

import alternativa.math.Vector3
import alternativa.math.random
import alternativa.tanks.battle.weapons.raycastshell.RaycastShell
import alternativa.tanks.battle.weapons.raycastshell.messages.RaycastShellHitMessage
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.models.weapon.twins.TwinsSFXData
import alternativa.tanks.sfx.AnimatedLightEffect
import alternativa.tanks.sfx.AnimatedSpriteEffect
import alternativa.tanks.sfx.DecalEffect
import alternativa.tanks.sfx.StaticObject3DPositionProvider
import kotlin.math.PI

class TwinsShellHitEffectsComponent : EntityComponent() {
    private lateinit var sfxData:TwinsSFXData
    private lateinit var raycastShell:RaycastShell

    fun init(sfxData:TwinsSFXData):Unit {
        this.sfxData = sfxData
    }

    override fun initComponent():Unit {
        raycastShell = entity.getComponent(RaycastShell::class)
        // The handler reads `sfxData`, so `init` has to have been called before any hit message
        // reaches this entity.
        entity.on(RaycastShellHitMessage::class, 0, false, ::showHitEffects)
    }

    private fun showHitEffects(m:RaycastShellHitMessage):Unit {
        createExplosionSprite(m.rayHit.position)
        createExplosionLight(m.rayHit.position)
    }

    private fun createExplosionSprite(position:Vector3):Unit {
        // The sprite and the light each take a separate provider from the pool rather than sharing
        // one.
        val positionProvider = world.objectPool.getObject(StaticObject3DPositionProvider::class)
        positionProvider.init(position, 110f)
        val sprite = world.objectPool.getObject(AnimatedSpriteEffect::class)
        // A random roll angle of up to one full turn, so repeated explosions on the same spot do
        // not look identical.
        val angle = random(2f*PI.toFloat())
        // The explosion sprite is 300 by 300 world units.
        sprite.init(300f, 300f, sfxData.explosionAnimation, positionProvider, angle)
        world.addGraphicEffect(sprite)
    }

    private fun createExplosionLight(position:Vector3):Unit {
        val positionProvider = world.objectPool.getObject(StaticObject3DPositionProvider::class)
        positionProvider.init(position, 110f)
        val light = world.objectPool.getObject(AnimatedLightEffect::class)
        // The light uses its own hit-lighting animation from the same SFX data.
        light.init(positionProvider, sfxData.hitLightingAnimation)
        world.addGraphicEffect(light)
    }

    private fun createHitMark(hitPosition:Vector3):Unit {
        val decal = world.objectPool.getObject(DecalEffect::class)
        decal.init(world, hitPosition, sfxData.hitMarkMaterial, raycastShell.flightDirection, 100f, 3000, 1000)
        world.addGraphicEffect(decal)
    }
}
