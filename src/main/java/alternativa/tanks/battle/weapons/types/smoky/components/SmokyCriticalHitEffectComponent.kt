/*
 * Shows a looped animated sprite on the target tank whenever its own entity receives a
 * SmokyCriticalHitMessage. The handler is subscribed in initComponent. It reads the target's body
 * position and builds the sprite and its position provider from the world object pool before
 * adding it to the world's graphic effects. The sprite's size and animation come from the
 * SmokySFXData given to init.
 */
package alternativa.tanks.battle.weapons.types.smoky.components

import alternativa.engine3d.core.BlendMode
import alternativa.math.Vector3
import alternativa.tanks.battle.objects.tank.components.TankBodyComponent
import alternativa.tanks.battle.weapons.components.GunParamsCalculator
import alternativa.tanks.battle.weapons.types.smoky.messages.SmokyCriticalHitMessage
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.models.weapon.smoky.sfx.SmokySFXData
import alternativa.tanks.sfx.AnimatedSpriteEffect
import alternativa.tanks.sfx.GraphicEffect
import alternativa.tanks.sfx.StaticObject3DPositionProvider

class SmokyCriticalHitEffectComponent : EntityComponent() {

  /**
   * Set only by init. It is read when a hit message is handled, so init must run before the first
   * message arrives, or the lateinit access throws.
   */
  private lateinit var sfxData: SmokySFXData
  private var gunParamsCalculator: GunParamsCalculator? = null

  fun init(sfxData: SmokySFXData) {
    this.sfxData = sfxData
  }

  override fun initComponent() {
    gunParamsCalculator = entity.getComponent<GunParamsCalculator>()
    entity.on<SmokyCriticalHitMessage> { message ->
      showCriticalHitEffect(message)
    }
  }

  private fun showCriticalHitEffect(message: SmokyCriticalHitMessage) {
    // The effect is placed at the hit target's body, not at the shooter, using the position at the
    // moment the message is handled.
    val tankBody = message.target.getComponent<TankBodyComponent>().body
    world.addGraphicEffect(createCriticalHitEffect(tankBody.state.position))
  }

  private fun createCriticalHitEffect(position: Vector3): GraphicEffect {
    // Both the provider and the sprite come from the world's object pool rather than being newly
    // constructed.
    val positionProvider = world.objectPool.getObject<StaticObject3DPositionProvider>()
    positionProvider.init(position, 160F)
    val effect = world.objectPool.getObject<AnimatedSpriteEffect>()
    // Width and height both use criticalHitSize, so the sprite is square. The remaining numeric
    // arguments are passed as they stand.
    effect.initLooped(
        sfxData.criticalHitSize,
        sfxData.criticalHitSize,
        sfxData.criticalHitAnimation,
        positionProvider,
        0F,
        0.5F,
        0.5F,
        null,
        70F,
        BlendMode.NORMAL,
        2
    )
    return effect
  }

}
