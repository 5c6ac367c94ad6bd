/*
 * Turns weapon hit messages into on-screen and audible effects. Static hits, plain or aimed, get
 * an explosion, an entry trail and a surface decal. Tank hits get the explosion plus entry and
 * exit trails, but no decal. Call init with the effect data before any hit message arrives. The
 * first barrel's muzzle position and direction set where each trail starts. One companion-level
 * vector is reused as scratch space by every instance.
 */
package alternativa.tanks.battle.weapons.types.shaft.components

import alternativa.math.Vector3
import alternativa.tanks.battle.weapons.components.GunParamsCalculator
import alternativa.tanks.battle.weapons.messages.StaticHitMessage
import alternativa.tanks.battle.weapons.messages.TankHitMessage
import alternativa.tanks.battle.weapons.types.shaft.messages.AimedStaticHitMessage
import alternativa.tanks.battle.weapons.types.shaft.messages.AimedTankHitMessage
import alternativa.tanks.battle.weapons.types.shaft.sfx.EnterTrailEffect
import alternativa.tanks.battle.weapons.types.shaft.sfx.ExitTrailEffect
import alternativa.tanks.battle.weapons.types.shaft.sfx.ShaftTrailEffect
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.models.weapon.shaft.ShaftSFXData
import alternativa.tanks.sfx.AnimatedLightEffect
import alternativa.tanks.sfx.AnimatedSpriteEffect
import alternativa.tanks.sfx.StaticObject3DPositionProvider
import kotlin.math.sqrt

/**
 * Создание ударных эффектов при попадании шафта в цель.
 */
class ShaftHitEffects : EntityComponent() {
    /**
     * Taken from the owning entity in initComponent and used only for barrel 0's muzzle position
     * and direction.
     */
    private lateinit var gunParamsCalculator: GunParamsCalculator

    private lateinit var sfxData: ShaftSFXData

    /**
     * Must run before the first hit message, since every handler reads the lateinit sfxData field.
     */
    fun init(sfxData: ShaftSFXData) {
        this.sfxData = sfxData
    }

    override fun initComponent() {
        gunParamsCalculator = entity.getComponent(GunParamsCalculator::class)

        // Aimed and plain variants of each hit kind go to the same handler, so they look and sound
        // identical.
        entity.on(StaticHitMessage::class, 0, false) { createStaticHitEffects(it.hitPosition, it.hitDirection) }
        entity.on(TankHitMessage::class, 0, false) { createTargetHitEffects(it.hitPosition) }
        entity.on(AimedStaticHitMessage::class, 0, false) { createStaticHitEffects(it.hitPosition, it.hitDirection) }
        entity.on(AimedTankHitMessage::class, 0, false) { createTargetHitEffects(it.hitPosition) }
    }

    private fun createStaticHitEffects(hitPoint: Vector3, direction: Vector3) {
        createExplosionEffects(hitPoint)
        createTrails(hitPoint, false)
        createHitMark(hitPoint, direction)
    }

    /**
     * Only tank hits pass true here, so only they get the exit trail.
     */
    private fun createTargetHitEffects(hitPoint: Vector3) {
        createExplosionEffects(hitPoint)
        createTrails(hitPoint, true)
    }

    private fun createExplosionEffects(hitPoint: Vector3) {
        createExplosionAnimation(hitPoint)
        createExplosionLight(hitPoint)
        createExplosionSound(hitPoint)
    }

    private fun createExplosionAnimation(position: Vector3) {
        val provider = world.objectPool.getObject(StaticObject3DPositionProvider::class).apply {
            init(position, EXPLOSION_OFFSET_TO_CAMERA)
        }
        world.addGraphicEffect(world.objectPool.getObject(AnimatedSpriteEffect::class).apply {
            // The sprite height is 2.5 times its width, so it is 200 wide and 500 tall.
            init(EXPLOSION_WIDTH, EXPLOSION_WIDTH * 2.5F, sfxData.explosionAnimation, provider)
        })
    }

    private fun createExplosionLight(position: Vector3) {
        val light = world.objectPool.getObject(AnimatedLightEffect::class)
        val provider = world.objectPool.getObject(StaticObject3DPositionProvider::class).apply {
            init(position, EXPLOSION_OFFSET_TO_CAMERA)
        }
        light.init(provider, sfxData.hitLightAnimation)
        world.addGraphicEffect(light)
    }

    private fun createTrails(hitPoint: Vector3, createExitTrail: Boolean) {
        // Params of the first barrel will do to create effect
        val barrelParams = gunParamsCalculator.getBarrelParams(0)
        val trailLength = sfxData.trailLength
        val muzzlePosition = barrelParams.muzzlePosition
        vectorToHitPoint.apply {
            x = hitPoint.x - muzzlePosition.x
            y = hitPoint.y - muzzlePosition.y
            z = hitPoint.z - muzzlePosition.z
        }

        // Если точка попадания находится перед стволом
        val direction = barrelParams.direction
        // A positive dot product means the hit lies in front of the barrel. Hits behind it, or
        // exactly perpendicular to it, draw no trail at all, while the explosion and decal still
        // appear.
        if (vectorToHitPoint.x * direction.x + vectorToHitPoint.y * direction.y
                + vectorToHitPoint.z * direction.z > 0) {
            // Длина следа
            val actualLength = vectorToHitPoint.length().coerceAtMost(trailLength)

            // Нормализуем вектор к цели
            vectorToHitPoint.apply {
                val lengthSquared = x * x + y * y + z * z
                if (lengthSquared == 0f) {
                    x = 1f
                } else {
                    // Scaling by the inverse length makes a unit vector. For example, (3, 0, 4)
                    // has length 5, so the scale is 0.2 and the result is (0.6, 0, 0.8).
                    val scale = 1f / sqrt(lengthSquared)
                    x *= scale
                    y *= scale
                    z *= scale
                }
            }

            // Создаём входной след
            createTrail(hitPoint, vectorToHitPoint, actualLength) {
                world.objectPool.getObject(EnterTrailEffect::class)
            }

            if (createExitTrail) {
                // Создаём выходной след
                createTrail(hitPoint, vectorToHitPoint, actualLength) {
                    world.objectPool.getObject(ExitTrailEffect::class)
                }
            }
        }
    }

    private inline fun createTrail(position: Vector3,
                                   direction: Vector3,
                                   actualLength: Float,
                                   trailFactory: () -> ShaftTrailEffect) {
        val effect = trailFactory()
        // Both the clipped length and the configured maximum length are passed, along with the
        // fixed duration of 300.
        effect.init(position, direction, actualLength, sfxData.trailLength, sfxData.trailMaterial, TRAIL_DURATION)
        world.addGraphicEffect(effect)
    }

    private fun createHitMark(position: Vector3, direction: Vector3) {
        // The decal is oriented by the hit direction from the message and has a radius of 50.
        world.addDecal(position, direction, HIT_MARK_RADIUS, sfxData.hitMarkMaterial)
    }

    private fun createExplosionSound(position: Vector3) {
        // The position is set before play, so the sound starts at the hit point.
        world.audio.createSound3D(sfxData.explosionSound).apply {
            setPosition(position)
            play()
        }
    }

    companion object {

        // Расстояние до центра взрыва от точки попадания в направлении к камере
        private const val EXPLOSION_OFFSET_TO_CAMERA = 110f

        // Ширина облака взрыва
        private const val EXPLOSION_WIDTH = 200f

        // Размер метки попадания на поверхности
        private const val HIT_MARK_RADIUS = 50f

        // Длительность следа
        private const val TRAIL_DURATION = 300

        /**
         * This vector lives in the companion, so every instance shares it. createTrails overwrites
         * it on each call, and it keeps no meaning between calls.
         */
        private val vectorToHitPoint = Vector3()
    }

}
