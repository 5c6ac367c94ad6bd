/*
 * Adds a muzzle flash and a flickering light at the fired barrel each time its entity receives a
 * ShotMessage. init supplies the flash material and light animation. initComponent caches the
 * turret descriptor and turret skin from the same entity, so both components must already be
 * present there. For each shot, the barrel index picks a muzzle position local to the turret. Both
 * effects are anchored to the turret skin's root object, and both are taken from the world object
 * pool.
 */
package alternativa.tanks.battle.weapons.types.smoky.components

import alternativa.engine3d.core.Object3D
import alternativa.math.Vector3
import alternativa.tanks.battle.objects.tank.components.TurretDescriptorComponent
import alternativa.tanks.battle.objects.tank.tankskin.CommonTurretSkinComponent
import alternativa.tanks.battle.weapons.messages.ShotMessage
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.sfx.AnimatedLightEffect
import alternativa.tanks.sfx.GraphicEffect
import alternativa.tanks.sfx.LightAnimation
import alternativa.tanks.sfx.MuzzlePositionProvider
import alternativa.tanks.sfx.PlaneMuzzleFlashEffect

import tanks.material.paint.texture.SingleTextureMaterial

class SmokyMuzzleFlashComponent : EntityComponent() {

  /**
   * This and shotLightAnimation are set only by init, which must run before the first shot is
   * handled.
   */
  private lateinit var muzzleFlashMaterial: SingleTextureMaterial

  private lateinit var shotLightAnimation: LightAnimation

  /**
   * This and turretSkin are looked up once in initComponent and reused for every shot.
   */
  private lateinit var turretDescriptor: TurretDescriptorComponent

  private lateinit var turretSkin: CommonTurretSkinComponent

  fun init(muzzleFlashMaterial: SingleTextureMaterial, shotLightAnimation: LightAnimation) {
    this.muzzleFlashMaterial = muzzleFlashMaterial
    this.shotLightAnimation = shotLightAnimation
  }

  override fun initComponent() {
    turretDescriptor = entity.getComponent<TurretDescriptorComponent>()
    turretSkin = entity.getComponent<CommonTurretSkinComponent>()
    entity.on<ShotMessage> { message ->
      showFlash(message)
    }
  }

  private fun showFlash(e: ShotMessage) {
    // barrelIndex is converted to Int to index the descriptor's muzzle list, so index 0 picks the
    // first muzzle. An index outside the list throws.
    val localMuzzlePosition = turretDescriptor.descriptor.muzzles[e.barrelIndex.toInt()]
    // Each shot adds two separate effects, both given the local muzzle position and the turret
    // root.
    world.addGraphicEffect(createMuzzleFlashEffect(localMuzzlePosition, turretSkin.root))
    world.addGraphicEffect(createMuzzleFlashLightEffect(localMuzzlePosition, turretSkin.root))
  }

  private fun createMuzzleFlashEffect(localMuzzlePosition: Vector3, turret: Object3D): GraphicEffect {
    val effect = world.objectPool.getObject<PlaneMuzzleFlashEffect>()
    // The plane flash uses the configured material; the integer and two float arguments are fixed
    // values passed as they stand.
    effect.init(localMuzzlePosition, turret, muzzleFlashMaterial, 100, 60F, 210F)
    return effect
  }

  private fun createMuzzleFlashLightEffect(localMuzzlePosition: Vector3, turret: Object3D): GraphicEffect {
    val effect = world.objectPool.getObject<AnimatedLightEffect>()
    // The light needs its own pooled position provider built from the turret and the local muzzle
    // offset.
    val positionProvider = world.objectPool.getObject<MuzzlePositionProvider>()
    positionProvider.init(turret, localMuzzlePosition)
    effect.init(positionProvider, shotLightAnimation)
    return effect
  }

}
