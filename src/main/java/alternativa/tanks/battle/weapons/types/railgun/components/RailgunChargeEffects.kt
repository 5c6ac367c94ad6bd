/*
 * Shows the railgun's charge-up flash, animated light and 3D sound at the barrel. A
 * RailgunChargeMessage starts all three; removal from battle or leaving the ACTIVE state stops
 * them, and a stun cuts only the sound of a charge still in progress. Flash and light read their
 * position through muzzleEffectPositionProvider, while tick moves the sound to the barrel origin
 * and runs only while a sound plays. init must run before charge or reconfigure messages arrive,
 * since it sets flash, light and sfxData.
 */
package alternativa.tanks.battle.weapons.types.railgun.components

import alternativa.ServiceDelegate
import alternativa.audio.sound.Sound
import alternativa.audio.sound.Sound3D
import alternativa.handler.PlatformHandler
import alternativa.math.Vector3
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.objects.tank.ClientTankState
import alternativa.tanks.battle.objects.tank.components.EnableStunEffect
import alternativa.tanks.battle.objects.tank.messages.ClientTankStateMessage
import alternativa.tanks.battle.objects.tank.messages.RemoveFromBattleMessage
import alternativa.tanks.battle.weapons.components.GunParamsCalculator
import alternativa.tanks.battle.weapons.effects.AnimatedLightEffect
import alternativa.tanks.battle.weapons.types.railgun.effects.RailgunChargeFlashEffect
import alternativa.tanks.battle.weapons.types.railgun.messages.RailgunChargeMessage
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.models.weapon.railgun.RailgunSFXData
import alternativa.tanks.models.weapon.railgun.ReconfigureChargeTimeMessage
import alternativa.utils.changeNotifier
import alternativa.utils.timer
import tanks.material.paint.TextureResourcesRegistry
import tanks.material.paint.sprite.SpriteMaterial

class RailgunChargeEffects : EntityComponent(), TickFunction {

  companion object {
    /**
     * Scratch vector shared by every instance; muzzleEffectPositionProvider overwrites it and
     * copies it out on each call.
     */
    private val spritePosition = Vector3()
    private val CHARGE_SPRITE_SIZE = 300f
    private val CHARGE_SPRITE_OFFSET = 20f
    private val DEFAULT_CHARGE_DURATION = 1100
  }

  private lateinit var light: AnimatedLightEffect
  private lateinit var flash: RailgunChargeFlashEffect
  /**
   * Changed only by ReconfigureChargeTimeMessage, not by init; drives the sound start offset and
   * the stun check.
   */
  private var chargeDuration: Int = DEFAULT_CHARGE_DURATION
  private var sound: Sound3D? = null
  private lateinit var gunParamsCalculator: GunParamsCalculator
  private var effectStartTime: Int = 0
  private lateinit var sfxData: RailgunSFXData

  // Registers this component for ticks only while the charge sound has to follow the barrel
  private var soundUpdatesEnabled: Boolean by changeNotifier(false) {
    if (it) {
      world.addTickFunction(this)
    } else {
      world.removeTickFunction(this)
    }
  }

  private val handler: PlatformHandler by ServiceDelegate(PlatformHandler::class, "spaces")

  override val tickGroup: TickGroup = TickGroup.AFTER_PHYSICS_1

  override fun initComponent() {
    gunParamsCalculator = entity.getComponent(GunParamsCalculator::class)

    entity.on(RemoveFromBattleMessage::class, 0, false) { stopEffects() }

    entity.on(RailgunChargeMessage::class, 0, false) { createEffects(it) }

    entity.on(ClientTankStateMessage::class, 0, false) {
      if (it.state != ClientTankState.ACTIVE) stopEffects()
    }

    // Flash and light durations change here and chargeDuration in the next handler; this one needs
    // init to have run first.
    entity.on(ReconfigureChargeTimeMessage::class, 0, false) { flash.durationMs = it.chargeTimeMs; light.lifeTimeMs = it.chargeTimeMs }

    entity.on(ReconfigureChargeTimeMessage::class, 0, false) { chargeDuration = it.chargeTimeMs }

    entity.on(EnableStunEffect::class, 0, false) {
      // The sound is cut only while the charge still runs: with effectStartTime 5000, timer 5600
      // and chargeDuration 1100, 1100 > 600 stops it, while light and flash carry on.
      if (sound != null && chargeDuration > timer - effectStartTime) stopSound()
    }
  }

  fun init(registry: TextureResourcesRegistry, chargeTimeMs: Int, sfxData: RailgunSFXData) {
    val chargePart1Texture = registry[sfxData.chargePart1, false, false, true]
    val chargePart2Texture = registry[sfxData.chargePart2, false, false, true]
    val chargePart3Texture = registry[sfxData.chargePart3, false, false, true]
    this.sfxData = sfxData

    flash = RailgunChargeFlashEffect(
        chargeTimeMs,
        CHARGE_SPRITE_SIZE,
        SpriteMaterial(chargePart1Texture),
        SpriteMaterial(chargePart2Texture),
        SpriteMaterial(chargePart3Texture),
        ::muzzleEffectPositionProvider
    )

    light = AnimatedLightEffect(
        sfxData.chargeLightAnimation,
        0f,
        chargeTimeMs,
        false,
        ::muzzleEffectPositionProvider
    )
  }

  /**
   * Places effects 20 units ahead of the first barrel's muzzle along its direction: muzzle (0, 0,
   * 100) with direction (1, 0, 0) gives (20, 0, 100).
   */
  private fun muzzleEffectPositionProvider(position: Vector3) {
    val barrelParams = gunParamsCalculator.getBarrelParams(0)
    spritePosition.init(barrelParams.muzzlePosition)
    spritePosition.x += barrelParams.direction.x * CHARGE_SPRITE_OFFSET
    spritePosition.y += barrelParams.direction.y * CHARGE_SPRITE_OFFSET
    spritePosition.z += barrelParams.direction.z * CHARGE_SPRITE_OFFSET
    position.init(spritePosition)
  }


  private fun createEffects(m: RailgunChargeMessage) {
    showFlash()
    showLight()
    playSound()
    effectStartTime = timer
  }

  private fun showLight() {
    light.destroy()
    world.addGraphicEffect(light)
  }

  private fun showFlash() {
    flash.destroy()
    world.addGraphicEffect(flash)
  }

  private fun playSound() {
    val barrelParams = gunParamsCalculator.getBarrelParams(0)
    val audio = world.audio
    val sound = audio.createSound3D(sfxData.sound)
    sound.setPosition(barrelParams.barrelOrigin.x, barrelParams.barrelOrigin.y, barrelParams.barrelOrigin.z)
    // A shorter charge time skips the beginning of the sound
    sound.play(0, DEFAULT_CHARGE_DURATION - chargeDuration)
    // Completion runs onSoundEnd through the platform handler; keeping the reference lets a later
    // stop or stun cut it.
    sound.setPlaybackCompleteCallback(::onSoundEnd, handler)
    this.sound = sound
    soundUpdatesEnabled = true
  }

  private fun stopEffects() {
    light.destroy()
    flash.destroy()
    stopSound()
  }

  private fun stopSound() {
    // With no sound playing, only the reference and tick flag are reset.
    sound?.apply {
      removePlaybackCompleteCallback()
      stop()
    }
    sound = null
    soundUpdatesEnabled = false
  }

  private fun onSoundEnd(s: Sound) {
    // Playback already finished, so only the reference and tick registration are dropped.
    sound = null
    soundUpdatesEnabled = false
  }

  /**
   * Does nothing once sound is null.
   */
  override fun tick(time: Int, deltaMillis: Int) {
    sound?.apply {
      val barrelParams = gunParamsCalculator.getBarrelParams(0)
      setPosition(barrelParams.barrelOrigin.x, barrelParams.barrelOrigin.y, barrelParams.barrelOrigin.z)
    }
  }
}
