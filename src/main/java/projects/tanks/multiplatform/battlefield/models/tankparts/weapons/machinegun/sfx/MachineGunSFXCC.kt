/*
 * Holds the sounds, textures, lighting entity and particle entity that a machine gun's visual and
 * audio effects draw on, as one plain data object with no behaviour beyond construction and
 * printing. The full constructor fills all 39 properties in one call, while the no-argument
 * constructor leaves the 32 lateinit properties unset and the 7 nullable ones at null, so those
 * must be assigned before they are read. The class does not override equals or hashCode, so two
 * instances with the same resources compare by identity.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapons.machinegun.sfx

import alternativa.resources.types.MultiframeTextureResource
import alternativa.resources.types.SoundResource
import alternativa.resources.types.TextureResource
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.lighting.entity.LightingSFXEntity
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.particle.ParticleEffectsEntity

/**
 * Open so subclasses can extend it; the empty primary constructor lets instances be created first
 * and filled property by property, which is why most fields are lateinit rather than constructor
 * vals.
 */
open class MachineGunSFXCC() {
  /**
   * Lateinit with a non-null type: reading it before assignment throws
   * UninitializedPropertyAccessException rather than returning null, and the same holds for every
   * other lateinit field below.
   */
  lateinit var chainStartSound: SoundResource

  /**
   * Nullable with a null default, unlike the lateinit fields, so a missing crumbs texture is a
   * valid state and reads simply return null; callers must null-check it.
   */
  var crumbsTexture: TextureResource? = null

  var dustTexture: MultiframeTextureResource? = null

  /**
   * The across and along fire textures are separate multiframe resources and both are required,
   * since neither is nullable.
   */
  lateinit var fireAcrossTexture: MultiframeTextureResource

  lateinit var fireAlongTexture: MultiframeTextureResource

  lateinit var lightingSFXEntity: LightingSFXEntity

  lateinit var longFailSound: SoundResource

  /**
   * The particle entity is optional, while lightingSFXEntity above is required; code that uses
   * this object has to handle a null particle entity.
   */
  var particleSFXEntity: ParticleEffectsEntity? = null

  /**
   * Ricochet, shell flight, shoot, static hit and tank hit sounds each come as five numbered
   * variants, all required; nothing in this class picks between them.
   */
  lateinit var ricochetSound1: SoundResource

  lateinit var ricochetSound2: SoundResource

  lateinit var ricochetSound3: SoundResource

  lateinit var ricochetSound4: SoundResource

  lateinit var ricochetSound5: SoundResource

  var ricochetTexture: MultiframeTextureResource? = null

  lateinit var shellFlightSound1: SoundResource

  lateinit var shellFlightSound2: SoundResource

  lateinit var shellFlightSound3: SoundResource

  lateinit var shellFlightSound4: SoundResource

  lateinit var shellFlightSound5: SoundResource

  lateinit var shootEndSound: SoundResource

  lateinit var shootSound1: SoundResource

  lateinit var shootSound2: SoundResource

  lateinit var shootSound3: SoundResource

  lateinit var shootSound4: SoundResource

  lateinit var shootSound5: SoundResource

  /**
   * Smoke is the only required effect texture other than the two fire textures; dust, ricochet,
   * sparkles, tank sparkles, crumbs and tracer are all nullable.
   */
  lateinit var smokeTexture: MultiframeTextureResource

  /**
   * Sparkles and tankSparklesTexture are separate optional textures, so either can be present
   * without the other.
   */
  var sparklesTexture: MultiframeTextureResource? = null

  lateinit var staticHitSound1: SoundResource

  lateinit var staticHitSound2: SoundResource

  lateinit var staticHitSound3: SoundResource

  lateinit var staticHitSound4: SoundResource

  lateinit var staticHitSound5: SoundResource

  lateinit var tankHitSound1: SoundResource

  lateinit var tankHitSound2: SoundResource

  lateinit var tankHitSound3: SoundResource

  lateinit var tankHitSound4: SoundResource

  lateinit var tankHitSound5: SoundResource

  var tankSparklesTexture: MultiframeTextureResource? = null

  var tracerTexture: TextureResource? = null

  /**
   * Takes one argument per property in alphabetical order, matching the field order; because
   * adjacent parameters often share a type, such as the five shootSound values, swapping two
   * arguments compiles silently, so named arguments are the way to keep them straight.
   */
  constructor(chainStartSound: SoundResource, crumbsTexture: TextureResource?, dustTexture: MultiframeTextureResource?, fireAcrossTexture: MultiframeTextureResource, fireAlongTexture: MultiframeTextureResource, lightingSFXEntity: LightingSFXEntity, longFailSound: SoundResource, particleSFXEntity: ParticleEffectsEntity?, ricochetSound1: SoundResource, ricochetSound2: SoundResource, ricochetSound3: SoundResource, ricochetSound4: SoundResource, ricochetSound5: SoundResource, ricochetTexture: MultiframeTextureResource?, shellFlightSound1: SoundResource, shellFlightSound2: SoundResource, shellFlightSound3: SoundResource, shellFlightSound4: SoundResource, shellFlightSound5: SoundResource, shootEndSound: SoundResource, shootSound1: SoundResource, shootSound2: SoundResource, shootSound3: SoundResource, shootSound4: SoundResource, shootSound5: SoundResource, smokeTexture: MultiframeTextureResource, sparklesTexture: MultiframeTextureResource?, staticHitSound1: SoundResource, staticHitSound2: SoundResource, staticHitSound3: SoundResource, staticHitSound4: SoundResource, staticHitSound5: SoundResource, tankHitSound1: SoundResource, tankHitSound2: SoundResource, tankHitSound3: SoundResource, tankHitSound4: SoundResource, tankHitSound5: SoundResource, tankSparklesTexture: MultiframeTextureResource?, tracerTexture: TextureResource?) : this() {
    // It first delegates to this(), which runs the property initializers, so the nullable fields
    // start as null and are then overwritten here. The this@MachineGunSFXCC label is needed
    // because every parameter shadows the property of the same name.
    this@MachineGunSFXCC.chainStartSound = chainStartSound
    this@MachineGunSFXCC.crumbsTexture = crumbsTexture
    this@MachineGunSFXCC.dustTexture = dustTexture
    this@MachineGunSFXCC.fireAcrossTexture = fireAcrossTexture
    this@MachineGunSFXCC.fireAlongTexture = fireAlongTexture
    this@MachineGunSFXCC.lightingSFXEntity = lightingSFXEntity
    this@MachineGunSFXCC.longFailSound = longFailSound
    this@MachineGunSFXCC.particleSFXEntity = particleSFXEntity
    this@MachineGunSFXCC.ricochetSound1 = ricochetSound1
    this@MachineGunSFXCC.ricochetSound2 = ricochetSound2
    this@MachineGunSFXCC.ricochetSound3 = ricochetSound3
    this@MachineGunSFXCC.ricochetSound4 = ricochetSound4
    this@MachineGunSFXCC.ricochetSound5 = ricochetSound5
    this@MachineGunSFXCC.ricochetTexture = ricochetTexture
    this@MachineGunSFXCC.shellFlightSound1 = shellFlightSound1
    this@MachineGunSFXCC.shellFlightSound2 = shellFlightSound2
    this@MachineGunSFXCC.shellFlightSound3 = shellFlightSound3
    this@MachineGunSFXCC.shellFlightSound4 = shellFlightSound4
    this@MachineGunSFXCC.shellFlightSound5 = shellFlightSound5
    this@MachineGunSFXCC.shootEndSound = shootEndSound
    this@MachineGunSFXCC.shootSound1 = shootSound1
    this@MachineGunSFXCC.shootSound2 = shootSound2
    this@MachineGunSFXCC.shootSound3 = shootSound3
    this@MachineGunSFXCC.shootSound4 = shootSound4
    this@MachineGunSFXCC.shootSound5 = shootSound5
    this@MachineGunSFXCC.smokeTexture = smokeTexture
    this@MachineGunSFXCC.sparklesTexture = sparklesTexture
    this@MachineGunSFXCC.staticHitSound1 = staticHitSound1
    this@MachineGunSFXCC.staticHitSound2 = staticHitSound2
    this@MachineGunSFXCC.staticHitSound3 = staticHitSound3
    this@MachineGunSFXCC.staticHitSound4 = staticHitSound4
    this@MachineGunSFXCC.staticHitSound5 = staticHitSound5
    this@MachineGunSFXCC.tankHitSound1 = tankHitSound1
    this@MachineGunSFXCC.tankHitSound2 = tankHitSound2
    this@MachineGunSFXCC.tankHitSound3 = tankHitSound3
    this@MachineGunSFXCC.tankHitSound4 = tankHitSound4
    this@MachineGunSFXCC.tankHitSound5 = tankHitSound5
    this@MachineGunSFXCC.tankSparklesTexture = tankSparklesTexture
    this@MachineGunSFXCC.tracerTexture = tracerTexture
  }

  /**
   * Reads every property, so calling it on an instance built with the no-argument constructor
   * throws as soon as it reaches the first unassigned lateinit field, which is chainStartSound.
   */
  override fun toString(): String {
    // Builds the text by repeated string concatenation, one += per field, in the same alphabetical
    // order as the declarations.
    var result = "MachineGunSFXCC ["
    // Each entry is the name, " = ", the value's own toString, and one trailing space, so a full
    // result looks like "MachineGunSFXCC [chainStartSound = A crumbsTexture = null ...
    // tracerTexture = B ]".
    result += ("chainStartSound" + " = " + chainStartSound + " ")
    // A null nullable field is printed as the text "null", so an absent texture cannot be told
    // apart from a resource whose toString returns "null".
    result += ("crumbsTexture" + " = " + crumbsTexture + " ")
    result += ("dustTexture" + " = " + dustTexture + " ")
    result += ("fireAcrossTexture" + " = " + fireAcrossTexture + " ")
    result += ("fireAlongTexture" + " = " + fireAlongTexture + " ")
    result += ("lightingSFXEntity" + " = " + lightingSFXEntity + " ")
    result += ("longFailSound" + " = " + longFailSound + " ")
    result += ("particleSFXEntity" + " = " + particleSFXEntity + " ")
    result += ("ricochetSound1" + " = " + ricochetSound1 + " ")
    result += ("ricochetSound2" + " = " + ricochetSound2 + " ")
    result += ("ricochetSound3" + " = " + ricochetSound3 + " ")
    result += ("ricochetSound4" + " = " + ricochetSound4 + " ")
    result += ("ricochetSound5" + " = " + ricochetSound5 + " ")
    result += ("ricochetTexture" + " = " + ricochetTexture + " ")
    result += ("shellFlightSound1" + " = " + shellFlightSound1 + " ")
    result += ("shellFlightSound2" + " = " + shellFlightSound2 + " ")
    result += ("shellFlightSound3" + " = " + shellFlightSound3 + " ")
    result += ("shellFlightSound4" + " = " + shellFlightSound4 + " ")
    result += ("shellFlightSound5" + " = " + shellFlightSound5 + " ")
    result += ("shootEndSound" + " = " + shootEndSound + " ")
    result += ("shootSound1" + " = " + shootSound1 + " ")
    result += ("shootSound2" + " = " + shootSound2 + " ")
    result += ("shootSound3" + " = " + shootSound3 + " ")
    result += ("shootSound4" + " = " + shootSound4 + " ")
    result += ("shootSound5" + " = " + shootSound5 + " ")
    result += ("smokeTexture" + " = " + smokeTexture + " ")
    result += ("sparklesTexture" + " = " + sparklesTexture + " ")
    result += ("staticHitSound1" + " = " + staticHitSound1 + " ")
    result += ("staticHitSound2" + " = " + staticHitSound2 + " ")
    result += ("staticHitSound3" + " = " + staticHitSound3 + " ")
    result += ("staticHitSound4" + " = " + staticHitSound4 + " ")
    result += ("staticHitSound5" + " = " + staticHitSound5 + " ")
    result += ("tankHitSound1" + " = " + tankHitSound1 + " ")
    result += ("tankHitSound2" + " = " + tankHitSound2 + " ")
    result += ("tankHitSound3" + " = " + tankHitSound3 + " ")
    result += ("tankHitSound4" + " = " + tankHitSound4 + " ")
    result += ("tankHitSound5" + " = " + tankHitSound5 + " ")
    result += ("tankSparklesTexture" + " = " + tankSparklesTexture + " ")
    result += ("tracerTexture" + " = " + tracerTexture + " ")
    // The closing bracket follows the last field's trailing space, so the output always ends in "
    // ]".
    result += "]"
    return result
  }
}
