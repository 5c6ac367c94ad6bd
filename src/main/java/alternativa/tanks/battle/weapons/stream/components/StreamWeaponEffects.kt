/*
 * Manages the visual effects of a stream weapon on one tank entity. On StartFireMessage it takes a
 * stream graphic effect and two light effects from the world object pool and registers them with
 * the world. On StopFireMessage or RemoveFromBattleMessage it kills them. Range and buffed mode
 * are kept in fields, so a change that arrives during firing updates the live stream, and a change
 * that arrives while idle applies on the next start. The effects read gun params and positions on
 * demand through callbacks that always use barrel 0 of the GunParamsCalculator.
 */
package alternativa.tanks.battle.weapons.stream.components

import alternativa.math.Vector3
import alternativa.physics.collision.CollisionDetector
import alternativa.tanks.battle.objects.tank.components.TankBodyComponent
import alternativa.tanks.battle.objects.tank.messages.RemoveFromBattleMessage
import alternativa.tanks.battle.weapons.components.GunParamsCalculator
import alternativa.tanks.battle.weapons.stream.effects.StreamWeaponGraphicEffect
import alternativa.tanks.battle.weapons.stream.messages.StartFireMessage
import alternativa.tanks.battle.weapons.stream.messages.StopFireMessage
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.models.weapon.GlobalGunParams
import alternativa.tanks.models.weapon.common.WeaponBuffedMessage
import alternativa.tanks.models.weapon.streamweapon.StreamWeaponSFXData
import alternativa.tanks.models.weapon.weakening.WeaponRangeReconfiguredMessage
import alternativa.tanks.physics.TankBody
import alternativa.tanks.sfx.LambdaPooledPositionProvider
import alternativa.tanks.sfx.OmniStreamLightEffect

class StreamWeaponEffects : EntityComponent() {
    /**
     * Starts as the value given to init and is replaced by minDamageRadius whenever
     * WeaponRangeReconfiguredMessage arrives.
     */
    private var range: Float = 0.toFloat()
    private var coneAngle: Float = 0.toFloat()
    private lateinit var effectParams: StreamWeaponGraphicEffect.EffectParams

    private lateinit var sfxData: StreamWeaponSFXData
    private lateinit var tankBody: TankBody
    private lateinit var gunParamsCalculator: GunParamsCalculator

    private var streamEffect: StreamWeaponGraphicEffect? = null
    private var muzzleLight: OmniStreamLightEffect? = null
    private var streamLight: OmniStreamLightEffect? = null

    private var buffedMode: Boolean = false

    /**
     * Must be called before the first StartFireMessage, because startFire reads sfxData and
     * effectParams, which are lateinit and throw if unset.
     */
    fun init(range: Float, coneAngle: Float, sfxData: StreamWeaponSFXData, effectParams: StreamWeaponGraphicEffect.EffectParams) {
        this.range = range
        this.coneAngle = coneAngle
        this.sfxData = sfxData
        this.effectParams = effectParams
    }

    override fun initComponent() {
        // Both components are looked up once here, so the entity must already have
        // TankBodyComponent and GunParamsCalculator.
        this.tankBody = entity.getComponent(TankBodyComponent::class).tankBody
        this.gunParamsCalculator = entity.getComponent(GunParamsCalculator::class)

        // Removal goes through stopFire so that no effect outlives the tank in the world.
        entity.on(RemoveFromBattleMessage::class, 0, false) { stopFire() }

        entity.on(StartFireMessage::class, 0, false) { startFire() }

        entity.on(StopFireMessage::class, 0, false) { stopFire() }

        entity.on(WeaponRangeReconfiguredMessage::class, 0, false) {
            this.range = it.minDamageRadius
            streamEffect?.updateRange(range)
        }

        // The flag is stored even when not firing, so the next startFire passes the current buff
        // state to the new effect.
        entity.on(WeaponBuffedMessage::class, 0, false) {
            this.buffedMode = it.buffed
            streamEffect?.setBuffedMode(it.buffed)
        }
    }

    private fun startFire() {
        // Kills any effects that are still running, so a repeated StartFireMessage replaces them
        // instead of leaving pooled effects alive.
        stopFire()

        val effect = world.objectPool.getObject(StreamWeaponGraphicEffect::class)
        // gunParamsProvider is passed as a function reference, so the effect reads the current
        // barrel params each time it needs them rather than a fixed snapshot.
        effect.init(
            tankBody.body,
            range,
            coneAngle,
            sfxData,
            world.collisionDetector as CollisionDetector,
            effectParams,
            buffedMode,
            ::gunParamsProvider
        )
        world.addGraphicEffect(effect)
        this.streamEffect = effect

        val muzzleEffect = world.objectPool.getObject(OmniStreamLightEffect::class)
        val positionProvider =
                world.objectPool.getObject(LambdaPooledPositionProvider::class)
        // The light reads its position through muzzlePositionProvider, so it follows the muzzle as
        // the tank moves.
        positionProvider.init(::muzzlePositionProvider)
        muzzleEffect.init(
            positionProvider,
            sfxData.startLightAnimation,
            sfxData.loopLightAnimation
        )
        world.addGraphicEffect(muzzleEffect)
        this.muzzleLight = muzzleEffect

        // The second light uses the fire animations and is placed by streamLightPositionProvider
        // instead of at the muzzle.
        val streamLightEffect = world.objectPool.getObject(OmniStreamLightEffect::class)
        val streamPositionProvider =
                world.objectPool.getObject(LambdaPooledPositionProvider::class)
        streamPositionProvider.init(::streamLightPositionProvider)
        streamLightEffect.init(
            streamPositionProvider,
            sfxData.startFireAnimation,
            sfxData.loopFireAnimation
        )
        world.addGraphicEffect(streamLightEffect)
        this.streamLight = streamLightEffect
    }

    /**
     * Seeds pos with the muzzle position and then asks the stream effect to write the weighted
     * particle centre into it. If there is no stream effect, pos stays at the muzzle.
     */
    private fun streamLightPositionProvider(pos: Vector3) {
        pos.init(gunParamsCalculator.getBarrelParams(0).muzzlePosition)
        streamEffect?.getParticlesWeightedCenter(weights, pos)
    }

    /**
     * Each null-checked call skips any effect that is already gone, so calling this while idle
     * does nothing.
     */
    private fun stopFire() {
        streamEffect?.kill()
        streamEffect = null

        muzzleLight?.kill()
        muzzleLight = null

        streamLight?.kill()
        streamLight = null
    }

    private fun gunParamsProvider(): GlobalGunParams {
        return gunParamsCalculator.getBarrelParams(0)
    }

    private fun muzzlePositionProvider(pos: Vector3) {
        pos.init(gunParamsCalculator.getBarrelParams(0).muzzlePosition)
    }

    companion object {
        /**
         * This single table is shared by every instance and is passed to
         * getParticlesWeightedCenter for the stream light position.
         */
        private val weights = arrayOf(
                StreamWeaponGraphicEffect.ParticleWeight(0.9f, 0.05f),
                StreamWeaponGraphicEffect.ParticleWeight(0.8f, 0.3f),
                StreamWeaponGraphicEffect.ParticleWeight(0.5f, 0.5f),
                StreamWeaponGraphicEffect.ParticleWeight(0.3f, 1f),
                StreamWeaponGraphicEffect.ParticleWeight(0.1f, 0.8f),
                StreamWeaponGraphicEffect.ParticleWeight(0.0f, 0.5f)
        )
    }
}
