/*
 * Shows the charge-up visuals and sound for a primary shot. When a charge message arrives, the
 * component records the barrel and adds a three-part flash sprite and an animated light at that
 * barrel's muzzle. It also starts a positional sound. The light and sprite read the muzzle
 * position from the gun params calculator as they update. While the sound plays, the component
 * registers itself as a tick function to keep the sound at the barrel origin. Removal from battle,
 * a stun, or any tank state other than ACTIVE tears down all three. init must run before the first
 * charge message, because it fills the lateinit fields used there.
 */
package alternativa.tanks.battle.weapons.types.terminator.components

import alternativa.ServiceDelegate
import alternativa.audio.sound.Sound
import alternativa.audio.sound.Sound3D
import alternativa.engine3d.core.Object3D
import alternativa.handler.PlatformHandler
import alternativa.math.Vector3
import alternativa.tanks.GameCamera
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.objects.tank.ClientTankState
import alternativa.tanks.battle.objects.tank.components.EnableStunEffect
import alternativa.tanks.battle.objects.tank.messages.ClientTankStateMessage
import alternativa.tanks.battle.objects.tank.messages.RemoveFromBattleMessage
import alternativa.tanks.battle.weapons.components.GunParamsCalculator
import alternativa.tanks.battle.weapons.types.railgun.effects.RailgunChargeFlashEffect
import alternativa.tanks.battle.weapons.types.terminator.messages.TerminatorChargeMessage
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.models.weapon.railgun.RailgunSFXData
import alternativa.tanks.sfx.AbstractObject3DPositionProvider
import alternativa.tanks.sfx.AnimatedLightEffect
import alternativa.utils.changeNotifier
import tanks.material.paint.TextureResourcesRegistry
import tanks.material.paint.sprite.SpriteMaterial

class TerminatorPrimaryChargeEffects: EntityComponent(), TickFunction {
    companion object {
        /**
         * Scratch vector kept in the companion and so shared by every instance; it is overwritten
         * on each call and only copied out within that call.
         */
        private val spritePosition = Vector3()
        private var CHARGE_SPRITE_SIZE = 300.0f
        private var CHARGE_SPRITE_OFFSET = 20.0f
    }

    private lateinit var texturesRegistry: TextureResourcesRegistry
    private lateinit var chargeSoundProvider: () -> Sound3D
    private var chargeTimeMs = 0
    private lateinit var sfxData: RailgunSFXData
    private lateinit var gunParamsCalculator: GunParamsCalculator

    /**
     * Set by the latest charge message and read by every muzzle and barrel lookup below, each time
     * converted with toByte.
     */
    private var barrelIndex = 0

    /**
     * Cleared both by stopEffects and by the position provider's destroy callback.
     */
    private var light: AnimatedLightEffect? = null
    private var flash: RailgunChargeFlashEffect? = null

    private var sound: Sound3D? = null
    private val handler: PlatformHandler by ServiceDelegate(PlatformHandler::class, "spaces")

    fun init(texturesRegistry: TextureResourcesRegistry, chargeTimeMs: Int, sfxData: RailgunSFXData, chargeSoundProvider: () -> Sound3D) {
        this.texturesRegistry = texturesRegistry
        this.chargeTimeMs = chargeTimeMs
        this.chargeSoundProvider = chargeSoundProvider
        this.sfxData = sfxData
    }

    override fun initComponent() {
        // Requires a GunParamsCalculator already attached to the same entity.
        gunParamsCalculator = entity.getComponent(GunParamsCalculator::class)

        entity.on(RemoveFromBattleMessage::class, 0, false) {
            stopEffects()
        }
        entity.on(TerminatorChargeMessage::class, 0, false, ::createEffects)
        entity.on(ClientTankStateMessage::class, 0, false, ::onChangeState)
        entity.on(EnableStunEffect::class, 0, false) { stopEffects() }
    }

    override val tickGroup: TickGroup = TickGroup.AFTER_PHYSICS_TANKS

    private val muzzlePositionProvider = MuzzlePositionProvider()

    private inner class MuzzlePositionProvider : AbstractObject3DPositionProvider() {
        override fun updateObjectPosition(obj: Object3D, camera: GameCamera, timeDeltaMs: Int) {
            // Looks up the current barrelIndex on every update, so a later charge message on
            // another barrel also moves a light that is still running.
            obj.setPosition(gunParamsCalculator.getBarrelParams(barrelIndex.toByte()).muzzlePosition)
        }

        // The charge light calls this when it ends and goes back to the pool, so it is dropped.
        override fun destroy() {
            light = null
        }
    }

    // Places the charge sprite slightly ahead of the muzzle along the barrel direction
    private fun muzzleEffectPositionProvider(position: Vector3) {
        val barrelParams = gunParamsCalculator.getBarrelParams(barrelIndex.toByte())

        spritePosition.init(barrelParams.muzzlePosition)
        // Worked example: a muzzle at (10, 0, 5) with direction (0, 1, 0) gives (10, 20, 5) at the
        // offset of 20.
        spritePosition.x += barrelParams.direction.x * CHARGE_SPRITE_OFFSET
        spritePosition.y += barrelParams.direction.y * CHARGE_SPRITE_OFFSET
        spritePosition.z += CHARGE_SPRITE_OFFSET * barrelParams.direction.z

        // Copied into the caller's vector so the shared scratch value is not handed out.
        position.init(spritePosition)
    }

    private fun onChangeState(m: ClientTankStateMessage) {
        if (m.state != ClientTankState.ACTIVE) {
            stopEffects()
        }
    }

    private fun createEffects(m: TerminatorChargeMessage) {
        barrelIndex = m.barrelIndex

        showFlash()

        showLight()

        playSound()
    }

    private fun showLight() {
        // Taken from the world pool rather than constructed; the provider's destroy drops this
        // reference when it is returned.
        val obj = world.objectPool.getObject(AnimatedLightEffect::class)

        obj.initFromTime(muzzlePositionProvider, chargeTimeMs, sfxData.chargeLightAnimation)

        world.addGraphicEffect(obj)
        light = obj
    }

    private fun showFlash() {
        // The same texture flags are used for all three parts.
        val part1Texture = texturesRegistry.get(sfxData.chargePart1, false, false, true)
        val part2Texture = texturesRegistry.get(sfxData.chargePart2, false, false, true)
        val part3Texture = texturesRegistry.get(sfxData.chargePart3, false, false, true)
        flash = RailgunChargeFlashEffect(
                chargeTimeMs,
                CHARGE_SPRITE_SIZE,
                SpriteMaterial(part1Texture),
                SpriteMaterial(part2Texture),
                SpriteMaterial(part3Texture),
                ::muzzleEffectPositionProvider)

        // Registered only after the field is set, so stopEffects can reach it.
        world.addGraphicEffect(flash!!)
    }

    private fun playSound() {
        val barrelParams = gunParamsCalculator.getBarrelParams(barrelIndex.toByte())
        val d = this.chargeSoundProvider.invoke()
        d.setPosition(barrelParams.barrelOrigin)
        d .play()
        // The completion callback is attached after play and dispatched through the platform
        // handler; onSoundEnd then stops the per-tick updates.
        d.setPlaybackCompleteCallback(onSoundEndFun, handler)
        sound = d

        // Setting this to true adds the component to the world's tick functions, which starts
        // tick.
        soundUpdatesEnabled = true
    }

    private fun stopEffects() {
        // Each effect is checked for null first, so this also runs when nothing is active.
        light?.kill()
        light = null
        flash?.kill()
        sound?.let {
            it.stop()
            // Detaching the callback keeps onSoundEnd from firing for a sound that was stopped by
            // hand.
            it.removePlaybackCompleteCallback()
            sound = null
        }

        soundUpdatesEnabled = false
    }

    /**
     * The flag drives registration: true adds this component to the world's tick list and false
     * removes it.
     */
    private var soundUpdatesEnabled by changeNotifier<Boolean>(false) { measure ->
        if (measure) {
            world.addTickFunction(this)
        } else {
            world.removeTickFunction(this)
        }
    }

    /**
     * Stored once so that each playSound passes the same function reference as its callback.
     */
    private val onSoundEndFun = ::onSoundEnd

    private fun onSoundEnd(snd: Sound) {
        sound = null
        soundUpdatesEnabled = false
    }

    /**
     * Only the sound needs moving here; the light and sprite follow the barrel through their own
     * position providers.
     */
    override fun tick(time: Int, deltaMillis: Int) {
        sound?.let { sound ->
            sound.setPosition(gunParamsCalculator.getBarrelParams(barrelIndex.toByte()).barrelOrigin)
        }
    }
}
