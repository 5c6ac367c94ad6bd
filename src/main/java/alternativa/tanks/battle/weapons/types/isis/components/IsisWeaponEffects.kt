/*
 * Drives the isis weapon's visuals from entity messages: a spark at the muzzle, a spark on the
 * target and a fading beam between them. Message handlers show or kill these effects and choose
 * heal or damage textures. Each effect places itself through a position updater that reads the
 * barrel 0 muzzle position and the current target body. The target and its body are shared state:
 * target messages set them, and idle and stop messages clear them. init must run before any
 * message arrives, since the sparks and sfxData are lateinit.
 */
package alternativa.tanks.battle.weapons.types.isis.components

import alternativa.engine3d.core.Object3D
import alternativa.math.Vector3
import alternativa.physics.Body
import alternativa.tanks.GameCamera
import alternativa.tanks.battle.localToGlobal
import alternativa.tanks.battle.objects.tank.components.TankBodyComponent
import alternativa.tanks.battle.weapons.components.GunParamsCalculator
import alternativa.tanks.battle.weapons.effects.AnimatedSpriteEffect
import alternativa.tanks.battle.weapons.messages.WeaponDisabledMessage
import alternativa.tanks.battle.weapons.types.isis.components.IsisActiveState.DAMAGE
import alternativa.tanks.battle.weapons.types.isis.components.IsisActiveState.HEAL
import alternativa.tanks.battle.weapons.types.isis.effects.FadingIsisBeamEffect
import alternativa.tanks.battle.weapons.types.isis.effects.IsisBeamEffect
import alternativa.tanks.battle.weapons.types.isis.effects.IsisSparkEffect
import alternativa.tanks.battle.weapons.types.isis.messages.IdleFireMessage
import alternativa.tanks.battle.weapons.types.isis.messages.NewTargetMessage
import alternativa.tanks.battle.weapons.types.isis.messages.StopFireMessage
import alternativa.tanks.battle.weapons.types.isis.messages.UpdateTargetMessage
import alternativa.tanks.engine3d.TextureAnimation
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.models.weapon.common.WeaponBuffedMessage
import alternativa.tanks.models.weapon.isis.IsisSfxData

class IsisWeaponEffects : EntityComponent() {

    private lateinit var sfxData: IsisSfxData
    private lateinit var gunParamsCalculator: GunParamsCalculator
    private lateinit var isisTargetLocalPoint: IsisTargetLocalPoint
    private lateinit var muzzleSpark: IsisSparkEffect
    private lateinit var targetSpark: IsisSparkEffect
    /**
     * Built at construction with a reference to beamPositionUpdater; material and buff changes go
     * through beam.effect, while show and kill go through the fading wrapper.
     */
    private val beam = FadingIsisBeamEffect(IsisBeamEffect(::beamPositionUpdater), FADE_TIME)

    private var target: BattleEntity? = null
    /**
     * Cached from the target's TankBodyComponent so the updaters need no lookup; while null, the
     * target spark is not moved and the beam end is left unchanged.
     */
    private var targetBody: Body? = null

    fun init(sfxData: IsisSfxData) {
        this.sfxData = sfxData
        muzzleSpark = createSparkEffect(sfxData.idleMuzzle, ::muzzleSparkPositionUpdater)
        targetSpark = createSparkEffect(sfxData.healTarget, ::targetSparkPositionUpdater)
    }

    override fun initComponent() {
        // Both components must already be on the same entity, or getComponent is relied on to
        // supply them.
        gunParamsCalculator = entity.getComponent(GunParamsCalculator::class)
        isisTargetLocalPoint = entity.getComponent(IsisTargetLocalPoint::class)

        entity.on(WeaponDisabledMessage::class) { stopFire() }
        entity.on(IdleFireMessage::class) { idleFire() }
        entity.on(NewTargetMessage::class) { newTarget(it) }
        entity.on(UpdateTargetMessage::class) { updateTarget(it) }
        entity.on(StopFireMessage::class) { stopFire() }
        entity.on(WeaponBuffedMessage::class) { beam.effect.setBuffedMode(it.buffed) }
    }

    /**
     * Each spark is a square sprite, SPARK_SIZE on a side, wrapped so that it fades over
     * FADE_TIME.
     */
    private fun createSparkEffect(animation: TextureAnimation, positionUpdater: (Object3D, GameCamera, Int) -> Unit) =
            IsisSparkEffect(
                    AnimatedSpriteEffect(SPARK_SIZE, SPARK_SIZE, animation, loopsCount = 0, positionUpdater = positionUpdater),
                    FADE_TIME)

    /**
     * Unlike stopFire, this keeps the muzzle spark alive and switches it to the idle animation.
     */
    private fun idleFire() {
        target = null
        targetBody = null
        targetSpark.kill()
        beam.kill()
        showMuzzleSpark(sfxData.idleMuzzle)
    }

    private fun newTarget(m: NewTargetMessage) {
        // Any state other than HEAL takes the damage textures here, but showBeam sets a material
        // only for HEAL and DAMAGE, so any other state keeps the beam's previous material.
        showMuzzleSpark(if (m.activeState == HEAL) sfxData.healMuzzle else sfxData.damageMuzzle)
        showTargetSpark(if (m.activeState == HEAL) sfxData.healTarget else sfxData.damageTarget)
        showBeam(m.activeState)
        // Sets the target body so the beam and target spark have an end point on their next
        // position update.
        updateTarget(m.target)
    }

    private fun showBeam(activeState: IsisActiveState) {
        when (activeState) {
            HEAL -> beam.effect.setMaterial(sfxData.healShaft, 1)
            DAMAGE -> beam.effect.setMaterial(sfxData.damageShaft, -1)
            else -> {}
        }
        beam.show(world)
    }

    private fun updateTarget(m: UpdateTargetMessage) {
        updateTarget(m.target)
    }

    private fun updateTarget(target: BattleEntity) {
        this.target = target
        targetBody = target.getComponent(TankBodyComponent::class).body
    }

    private fun showMuzzleSpark(animation: TextureAnimation) {
        muzzleSpark.show(world)
        muzzleSpark.effect.setAnimation(animation)
    }

    private fun showTargetSpark(animation: TextureAnimation) {
        targetSpark.show(world)
        targetSpark.effect.setAnimation(animation)
    }

    private fun stopFire() {
        target = null
        targetBody = null
        muzzleSpark.kill()
        targetSpark.kill()
        beam.kill()
    }

    private fun muzzleSparkPositionUpdater(sprite: Object3D, camera: GameCamera, timeDeltaMs: Int) {
        sprite.setPosition(gunParamsCalculator.getBarrelParams(0).muzzlePosition)
    }

    private fun targetSparkPositionUpdater(sprite: Object3D, camera: GameCamera, timeDeltaMs: Int) {
        // Converts the stored local hit point on the target body into world space, then moves the
        // sprite there.
        targetBody?.apply {
            this.localToGlobal(isisTargetLocalPoint.localPoint, globalHitPoint)
            sprite.setPosition(globalHitPoint)
        }
    }

    private fun beamPositionUpdater(start: Vector3, end: Vector3) {
        // Only barrel 0 is used, so the beam always starts at the first muzzle.
        start.init(gunParamsCalculator.getBarrelParams(0).muzzlePosition)
        targetBody?.let {
            it.localToGlobal(isisTargetLocalPoint.localPoint, end)
        }
    }

    companion object {
        /**
         * One scratch vector shared by every instance; its value holds only until the next call
         * writes it.
         */
        private val globalHitPoint = Vector3()

        private const val SPARK_SIZE = 150f

        /**
         * Shared by the sparks and the beam, so changing it alters both fades.
         */
        private const val FADE_TIME = 0.1f
    }
}
