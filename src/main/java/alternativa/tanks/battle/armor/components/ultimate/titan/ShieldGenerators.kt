/*
 * Runs the client side of titan ultimate shield generators. For each AddShieldGenerator message it
 * builds a team-coloured sphere sprite, a looping 3D sound and a shield dome, stored by generator
 * id. CoverTank, UncoverTank and TankAddedToBattleMessage keep each generator's covered-tank set
 * in step and send EnterGeneratorZone or ExitGeneratorZone to tanks on the field. Removing a
 * generator moves its shield to a fading list; tick advances active and fading shields and returns
 * finished ones to a pool that later shields reuse. init must run before any generator is added,
 * because materials and sounds come from cc.
 */
package alternativa.tanks.battle.armor.components.ultimate.titan

import alternativa.client.model.impl.Model
import alternativa.engine3d.materials.Material
import alternativa.engine3d.objects.mesh.Mesh
import alternativa.math.Vector3
import alternativa.resources.audio.AudioData
import alternativa.resources.types.MultiframeTextureResource
import alternativa.audio.sound.Sound3D
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.events.TankAddedToBattleMessage
import alternativa.tanks.battle.modes.GameMode
import alternativa.tanks.battle.objects.tank.components.getUser
import alternativa.tanks.battle.weapons.effects.AnimatedSpriteEffect
import alternativa.tanks.engine3d.TextureAnimation
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.models.ultimate.ICommonFacility
import alternativa.tanks.sfx.BonusCrystalsEffectUtils
import alternativa.tanks.utils.createTextureAnimation
import alternativa.utils.resources.textures.GLTexture
import projects.tanks.multiplatform.battlefield.models.ultimate.effects.titan.generator.TitanUltimateGeneratorCC
import projects.tanks.multiplatform.battleservice.model.battle.team.BattleTeam
import tanks.material.paint.texture.SingleTextureMaterial

class ShieldGenerators : EntityComponent(), TickFunction {
  /**
   * Active generators keyed by the id carried in the add, remove, cover and uncover messages.
   */
  private val generators = HashMap<Long, GeneratorData>()
  private lateinit var gameMode: GameMode
  override val tickGroup: TickGroup = TickGroup.EFFECTS
  /**
   * Shields whose fade has finished, ready for reuse; getShieldEffect takes from the end.
   */
  private val shieldEffectsPool = ArrayList<ShieldEffect>()
  /**
   * Shields of removed generators that are still fading out; tick empties this list.
   */
  private val fadingShieldEffects = ArrayList<ShieldEffect>()
  private lateinit var cc: TitanUltimateGeneratorCC
  private lateinit var shieldMaterial: Material
  private lateinit var redShieldMaterial: Material
  private lateinit var blueShieldMaterial: Material

  /**
   * Builds one material per team from the cell textures; each cell must be non-null or the !!
   * throws. createShieldMesh and every sound factory read these fields, so this must come first.
   */
  fun init(cc: TitanUltimateGeneratorCC) {
    this.cc = cc
    shieldMaterial = SingleTextureMaterial(world.effectsTexturesRegistry.get(cc.cell!!.data))
    redShieldMaterial = SingleTextureMaterial(world.effectsTexturesRegistry.get(cc.redCell!!.data))
    blueShieldMaterial = SingleTextureMaterial(world.effectsTexturesRegistry.get(cc.blueCell!!.data))
  }

  /**
   * Registers this component for per-tick updates and subscribes the message handlers; the entity
   * must already carry a GameMode.
   */
  override fun initComponent() {
    gameMode = entity.getComponent<GameMode>()
    world.addTickFunction(this)
    entity.on(AddShieldGenerator::class, 0, false, ::addGenerator)
    entity.on(RemoveShieldGenerator::class, 0, false, ::removeGenerator)
    entity.on(CoverTank::class, 0, false, ::coverTank)
    entity.on(UncoverTank::class, 0, false, ::uncoverTank)
    entity.on(TankAddedToBattleMessage::class, 0, false, ::tankAddedToBattle)
  }

  /**
   * Textures come from the message's cc, sounds from the cc given to init. Initial covered tanks
   * not yet on the field are skipped here and covered later by tankAddedToBattle.
   */
  private fun addGenerator(m: AddShieldGenerator) {
    val data = createGenerator(m.id, m.cc, m.shieldRadius)
    generators[m.id] = data
    playSound(cc.generatorActivationSound.audioData, data.spherePosition)
    data.coveredTanksIds.forEach {
      coverExistingTank(it, data)
    }
  }

  /**
   * BLUE and RED use their own assets with a tilt of plus or minus pi/6; any other team gets
   * neutral assets and angle 0. The dome radius is shrunk by zoneRadiusFakeReducing, so 1000 with
   * a reduction of 50 gives 950.
   */
  private fun createGenerator(id: Long, cc: TitanUltimateGeneratorCC, shieldRadius: Float): GeneratorData {
    val effectsTexturesRegistry = world.effectsTexturesRegistry
    val sphereTextureAnimation: TextureAnimation
    val mipMapForRayBeamTexture: GLTexture
    val shieldTexture: GLTexture
    val shieldRotationAngle: Float
    when (cc.generatorTeam) {
      BattleTeam.BLUE -> {
        sphereTextureAnimation = createTextureAnimation(cc.blueSphere)
        mipMapForRayBeamTexture = effectsTexturesRegistry.get(cc.blueRay.data, false, true)
        shieldTexture = effectsTexturesRegistry.get(cc.blueCell!!.data)
        shieldRotationAngle = BLUE_SPHERE_ROTATION_ANGLE
      }

      BattleTeam.RED -> {
        sphereTextureAnimation = createTextureAnimation(cc.redSphere)
        mipMapForRayBeamTexture = effectsTexturesRegistry.get(cc.redRay.data, false, true)
        shieldTexture = effectsTexturesRegistry.get(cc.redCell!!.data)
        shieldRotationAngle = RED_SPHERE_ROTATION_ANGLE
      }

      else -> {
        sphereTextureAnimation = createTextureAnimation(cc.sphere)
        mipMapForRayBeamTexture = effectsTexturesRegistry.get(cc.ray.data, false, true)
        shieldTexture = effectsTexturesRegistry.get(cc.cell!!.data)
        shieldRotationAngle = 0f
      }
    }
    // Raised 300 units above the facility; the sprite, sound, shield and enter messages all share
    // this vector instance.
    val spherePosition = Model.currentObject.adapt(ICommonFacility::class).position
    spherePosition.z += SPHERE_Z_OFFSET
    // Kept in GeneratorData so removeGenerator can stop the loop.
    val loopSound = world.audio.createSound3D(cc.generatorLoopSound.audioData)
    loopSound.setPosition(spherePosition)
    loopSound.play(loop = true)

    return GeneratorData(
        id,
        spherePosition,
        createSphereEffect(sphereTextureAnimation, spherePosition),
        createShield(shieldTexture, spherePosition, shieldRadius - cc.zoneRadiusFakeReducing, shieldRotationAngle),
        loopSound,
        mipMapForRayBeamTexture,
        cc.coveredTanksIds
    )
  }

  /**
   * Reads the texture registry through BonusCrystalsEffectUtils.battleService instead of this
   * component's world.
   */
  private fun createTextureAnimation(resource: MultiframeTextureResource): TextureAnimation {
    return createTextureAnimation(BonusCrystalsEffectUtils.battleService.world.effectsTexturesRegistry.get(resource.data), resource)
  }

  /**
   * Adds ShieldGeneratorEffects to the tank at most once, then sends the enter message. An id not
   * found on the field is ignored.
   */
  private fun coverExistingTank(tankId: Long, generatorData: GeneratorData) {
    val tank = getTank(tankId)
    if (tank != null) {
      if (!tank.hasComponent<ShieldGeneratorEffects>()) {
        tank.createComponent<ShieldGeneratorEffects>()
      }
      tank.send(EnterGeneratorZone(generatorData.id, generatorData.beamTexture, generatorData.spherePosition))
    }
  }

  /**
   * An unknown id is ignored. The order is: kill the sprite, turn the shield off, queue it for
   * fading, stop the loop, then play the deactivation and shield-off sounds.
   */
  private fun removeGenerator(m: RemoveShieldGenerator) {
    val data = generators.remove(m.id)
    if (data != null) {
      data.sphereEffect.kill()
      data.shieldEffect?.turnOff()
      // Turned off first; once faded, tick takes it out of the world and returns it to the pool.
      removeShieldEffect(data)
      data.sound.stop()
      playSound(cc.generatorDeactivationSound.audioData, data.spherePosition)
      createShieldDeactivationSound().run {
        setPosition(data.spherePosition)
        play()
      }
    }
  }

  private fun playSound(audioData: AudioData, position: Vector3) {
    world.audio.createSound3D(audioData).run {
      setPosition(position)
      play()
    }
  }

  private fun createSphereEffect(sphere: TextureAnimation, position: Vector3): AnimatedSpriteEffect {
    // The callback moves the sprite back to the sphere position on each update.
    val effect = AnimatedSpriteEffect(SPHERE_SPRITE_SIZE, SPHERE_SPRITE_SIZE, sphere, 0f, -1, 0f, 0f, null) { s, _, _ ->
      s.setPosition(position)
    }
    world.addGraphicEffect(effect)
    return effect
  }

  /**
   * Reuses the last pooled shield. When the pool is empty, it builds a new mesh, which needs cc
   * and the materials.
   */
  fun getShieldEffect(): ShieldEffect {
    return if (shieldEffectsPool.isEmpty()) {
      ShieldEffect(createShieldMesh())
    } else {
      shieldEffectsPool.removeAt(shieldEffectsPool.lastIndex)
    }
  }

  private fun createShieldMesh(): Mesh {
    // Each shield gets a clone of the geosphere's first object, so setting its material leaves the
    // source alone. The cast fails if that object is not a Mesh.
    val mesh = (cc.geosphere!!.objects[0] as Mesh).clone() as Mesh
    mesh.material = when (cc.generatorTeam) {
      BattleTeam.NONE -> shieldMaterial
      BattleTeam.RED -> redShieldMaterial
      BattleTeam.BLUE -> blueShieldMaterial
    }

    return mesh
  }

  /**
   * The id is recorded even when the tank is absent, so tankAddedToBattle can cover it later.
   * Messages for unknown generators are dropped.
   */
  private fun coverTank(m: CoverTank) {
    val data = generators[m.generatorId]
    if (data != null) {
      data.coveredTanksIds.add(m.tankId)
      coverExistingTank(m.tankId, data)
    }
  }

  /**
   * The id is always removed from the set, but the exit message goes only to a tank currently on
   * the field.
   */
  private fun uncoverTank(m: UncoverTank) {
    val data = generators[m.generatorId]
    if (data != null) {
      data.coveredTanksIds.remove(m.tankId)
      val tank = getTank(m.tankId)
      if (tank != null) {
        tank.send(ExitGeneratorZone(m.generatorId))
      }
    }
  }

  private fun getTank(tankId: Long) = gameMode.tanksOnField.getTank(tankId)

  /**
   * Sends the enter message again for every generator that lists this user id, so one tank can sit
   * in several zones at once.
   */
  private fun tankAddedToBattle(m: TankAddedToBattleMessage) {
    val id = m.tank.getUser().id
    for (generator in generators.values) {
      if (generator.coveredTanksIds.contains(id)) {
        coverExistingTank(id, generator)
      }
    }
  }

  /**
   * Called by tick once a fading shield has left the world.
   */
  fun recycle(effect: ShieldEffect) {
    shieldEffectsPool.add(effect)
  }

  fun createShieldActivationSound() = world.audio.createSound3D(cc.shieldOnSound.audioData)

  fun createShieldDeactivationSound() = world.audio.createSound3D(cc.shieldOffSound.audioData)

  /**
   * Plays the activation sound at the sphere, then resets the pooled or new shield, adds it to the
   * world and turns it on.
   */
  private fun createShield(cellTexture: GLTexture, spherePosition: Vector3, shieldRadius: Float, rotationAngle: Float = 0f): ShieldEffect {
    createShieldActivationSound().apply {
      setPosition(spherePosition)
      play()
    }

    return getShieldEffect().apply {
      reset(cellTexture, spherePosition, shieldRadius, rotationAngle)
      addToWorld(world)
      turnOn()
    }
  }

  private fun removeShieldEffect(generator: GeneratorData) {
    generator.shieldEffect?.run {
      fadingShieldEffects.add(this)
    }
  }

  /**
   * Shields of live generators update only while not OFF. Fading shields update until they report
   * OFF; then they are removed from the world, pooled and dropped through the iterator, which
   * avoids modifying the list while looping over it. A delta of 16 ms becomes 0.016 s.
   */
  override fun tick(time: Int, deltaMillis: Int) {
    for (data in generators.values) {
      val shieldEffect = data.shieldEffect
      if (shieldEffect != null && shieldEffect.state != ShieldEffect.State.OFF) {
        // milliseconds to seconds
        shieldEffect.update(deltaMillis * 0.001f)
      }
    }
    val fading = fadingShieldEffects.iterator()
    while (fading.hasNext()) {
      val effect = fading.next()
      if (effect.state == ShieldEffect.State.OFF) {
        effect.removeFromWorld(world)
        recycle(effect)
        fading.remove()
      } else {
        effect.update(deltaMillis * 0.001f)
      }
    }
  }

  /**
   * The covered-tank list is copied into a HashSet, so duplicate ids collapse and the message's
   * list is never changed.
   */
  private class GeneratorData(val id: Long,
                              val spherePosition: Vector3,
                              val sphereEffect: AnimatedSpriteEffect,
                              val shieldEffect: ShieldEffect?,
                              val sound: Sound3D,
                              val beamTexture: GLTexture,
                              coveredTankIds: List<Long>) {
    val coveredTanksIds = HashSet<Long>(coveredTankIds)
  }

  companion object {
    /**
     * Height of the sphere above the facility position, in world units.
     */
    private const val SPHERE_Z_OFFSET = 300f
    /**
     * Width and height of the sphere sprite.
     */
    private const val SPHERE_SPRITE_SIZE = 150f
    private const val BLUE_SPHERE_ROTATION_ANGLE = 0.5235987756f // pi/6
    private const val RED_SPHERE_ROTATION_ANGLE = -0.5235987756f // -pi/6
  }
}
