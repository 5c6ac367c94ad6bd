/*
 * Holds the settings for a Titan generator effect: plain, blue and red textures, multiframe sphere
 * textures, an optional 3DS model, sounds, a team, a list of tank ids and a float. An instance is
 * either built empty and filled field by field, or built whole through the full constructor. Every
 * lateinit field must be assigned before it is read, or Kotlin throws
 * UninitializedPropertyAccessException. toString reads every field, so it also needs them all set.
 */
package projects.tanks.multiplatform.battlefield.models.ultimate.effects.titan.generator

import alternativa.resources.types.MultiframeTextureResource
import alternativa.resources.types.SoundResource
import alternativa.resources.types.Tanks3DSResource
import alternativa.resources.types.TextureResource
import projects.tanks.multiplatform.battleservice.model.battle.team.BattleTeam

/**
 * Open and with only mutable properties, so subclasses and callers can change any value after
 * construction.
 */
open class TitanUltimateGeneratorCC {
  /**
   * The nullable fields start as null and may stay null. The lateinit fields have no default value
   * at all.
   */
  var blueCell: TextureResource? = null

  lateinit var blueRay: TextureResource

  lateinit var blueRayTip: TextureResource

  var blueSimpleShield: TextureResource? = null

  lateinit var blueSphere: MultiframeTextureResource

  var cell: TextureResource? = null

  /**
   * The list is stored as passed, not copied, so later changes by the caller to a mutable list
   * show up here.
   */
  lateinit var coveredTanksIds: List<Long>

  lateinit var generatorActivationSound: SoundResource

  lateinit var generatorDeactivationSound: SoundResource

  lateinit var generatorLoopSound: SoundResource

  lateinit var generatorTeam: BattleTeam

  var geosphere: Tanks3DSResource? = null

  lateinit var ray: TextureResource

  lateinit var rayTip: TextureResource

  var redCell: TextureResource? = null

  lateinit var redRay: TextureResource

  lateinit var redRayTip: TextureResource

  var redSimpleShield: TextureResource? = null

  lateinit var redSphere: MultiframeTextureResource

  lateinit var shieldOffSound: SoundResource

  lateinit var shieldOnSound: SoundResource

  var simpleShield: TextureResource? = null

  lateinit var sphere: MultiframeTextureResource

  /**
   * The only non-null field with a default: 0F unless the full constructor or a caller sets it.
   */
  var zoneRadiusFakeReducing: Float = 0F

  /**
   * Leaves every lateinit field unset; a caller must assign them before any read, toString
   * included.
   */
  constructor()

  /**
   * Assigns all 24 fields in the same alphabetical order the properties are declared in. A null is
   * accepted only for the nullable parameters.
   */
  constructor(blueCell: TextureResource?, blueRay: TextureResource, blueRayTip: TextureResource,
      blueSimpleShield: TextureResource?, blueSphere: MultiframeTextureResource,
      cell: TextureResource?, coveredTanksIds: List<Long>,
      generatorActivationSound: SoundResource, generatorDeactivationSound: SoundResource,
      generatorLoopSound: SoundResource, generatorTeam: BattleTeam, geosphere: Tanks3DSResource?,
      ray: TextureResource, rayTip: TextureResource, redCell: TextureResource?,
      redRay: TextureResource, redRayTip: TextureResource, redSimpleShield: TextureResource?,
      redSphere: MultiframeTextureResource, shieldOffSound: SoundResource,
      shieldOnSound: SoundResource, simpleShield: TextureResource?,
      sphere: MultiframeTextureResource, zoneRadiusFakeReducing: Float) {
    this.blueCell = blueCell
    this.blueRay = blueRay
    this.blueRayTip = blueRayTip
    this.blueSimpleShield = blueSimpleShield
    this.blueSphere = blueSphere
    this.cell = cell
    this.coveredTanksIds = coveredTanksIds
    this.generatorActivationSound = generatorActivationSound
    this.generatorDeactivationSound = generatorDeactivationSound
    this.generatorLoopSound = generatorLoopSound
    this.generatorTeam = generatorTeam
    this.geosphere = geosphere
    this.ray = ray
    this.rayTip = rayTip
    this.redCell = redCell
    this.redRay = redRay
    this.redRayTip = redRayTip
    this.redSimpleShield = redSimpleShield
    this.redSphere = redSphere
    this.shieldOffSound = shieldOffSound
    this.shieldOnSound = shieldOnSound
    this.simpleShield = simpleShield
    this.sphere = sphere
    this.zoneRadiusFakeReducing = zoneRadiusFakeReducing
  }

  /**
   * Builds the text by repeated concatenation in declaration order. Null fields print as "null",
   * and the float prints with a decimal, for example "zoneRadiusFakeReducing = 0.0 ".
   */
  override fun toString(): String {
    var res: String = "TitanUltimateGeneratorCC ["
    // fields
    res += "blueCell = " + blueCell + " "
    res += "blueRay = " + blueRay + " "
    res += "blueRayTip = " + blueRayTip + " "
    res += "blueSimpleShield = " + blueSimpleShield + " "
    res += "blueSphere = " + blueSphere + " "
    res += "cell = " + cell + " "
    res += "coveredTanksIds = " + coveredTanksIds + " "
    res += "generatorActivationSound = " + generatorActivationSound + " "
    res += "generatorDeactivationSound = " + generatorDeactivationSound + " "
    res += "generatorLoopSound = " + generatorLoopSound + " "
    res += "generatorTeam = " + generatorTeam + " "
    res += "geosphere = " + geosphere + " "
    res += "ray = " + ray + " "
    res += "rayTip = " + rayTip + " "
    res += "redCell = " + redCell + " "
    res += "redRay = " + redRay + " "
    res += "redRayTip = " + redRayTip + " "
    res += "redSimpleShield = " + redSimpleShield + " "
    res += "redSphere = " + redSphere + " "
    res += "shieldOffSound = " + shieldOffSound + " "
    res += "shieldOnSound = " + shieldOnSound + " "
    res += "simpleShield = " + simpleShield + " "
    res += "sphere = " + sphere + " "
    res += "zoneRadiusFakeReducing = " + zoneRadiusFakeReducing + " "
    // Each entry ends in a space, so the text closes as "0.0 ]".
    res += "]"
    return res
  }
}
