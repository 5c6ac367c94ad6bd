/*
 * Carries constructor data for the Isis effects: ball, ray and sound resources for the damaging
 * and healing modes, an idle sound and a lighting entity. IsisSFXModelBase registers a codec for
 * this type.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.sfx.isis

import alternativa.resources.types.MultiframeTextureResource
import alternativa.resources.types.SoundResource
import alternativa.resources.types.TextureResource
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.lighting.entity.LightingSFXEntity

/**
 * The no-argument constructor leaves every field unset, and reading a lateinit field before it is
 * assigned makes Kotlin throw UninitializedPropertyAccessException.
 */
open class IsisSFXCC() {
  public lateinit var damagingBall: MultiframeTextureResource
  public lateinit var damagingRay: TextureResource
  public lateinit var damagingSound: SoundResource
  public lateinit var healingBall: MultiframeTextureResource
  public lateinit var healingRay: TextureResource
  public lateinit var healingSound: SoundResource
  public lateinit var idleSound: SoundResource
  public lateinit var lightingSFXEntity: LightingSFXEntity

  /**
   * Assigns all eight fields, so an instance built this way can be read at once.
   */
  constructor(damagingBall: MultiframeTextureResource, damagingRay: TextureResource, damagingSound: SoundResource, healingBall: MultiframeTextureResource, healingRay: TextureResource, healingSound: SoundResource, idleSound: SoundResource, lightingSFXEntity: LightingSFXEntity) : this() {
    this.damagingBall = damagingBall
    this.damagingRay = damagingRay
    this.damagingSound = damagingSound
    this.healingBall = healingBall
    this.healingRay = healingRay
    this.healingSound = healingSound
    this.idleSound = idleSound
    this.lightingSFXEntity = lightingSFXEntity
  }

  /**
   * Reads every field in turn, so it throws if any field is still unassigned.
   */
  public override fun toString(): String {
    var res = "IsisSFXCC ["
    res = res + "damagingBall = " + damagingBall + " "
    res = res + "damagingRay = " + damagingRay + " "
    res = res + "damagingSound = " + damagingSound + " "
    res = res + "healingBall = " + healingBall + " "
    res = res + "healingRay = " + healingRay + " "
    res = res + "healingSound = " + healingSound + " "
    res = res + "idleSound = " + idleSound + " "
    res = res + "lightingSFXEntity = " + lightingSFXEntity + " "
    res = res + "]"
    return res
  }
}
