/*
 * Builds and runs the battle entity for one user tank object. After load it stores a TankState and
 * the hull, turret and drone set as object data. Hull, turret, drone, user object and space root
 * providers then add configs to one collector, and the world creates the entity from it. Creation
 * listeners are notified next, and the tank is either possessed as the local tank or, when remote,
 * spawned if its init params show it alive. Server calls are forwarded to the stored entity as
 * messages, and the local tank's outgoing state reaches the server through the
 * ITankPhysicsServerSender methods.
 */
package alternativa.tanks.models.tank

import alternativa.AlternativaLogger
import alternativa.ServiceDelegate
import alternativa.client.model.ObjectLoadPostListener
import alternativa.client.model.ObjectUnloadListener
import alternativa.client.model.impl.Model
import alternativa.client.type.IGameObject
import alternativa.client.type.adapt
import alternativa.client.type.event
import alternativa.client.type.getInitParam
import alternativa.engine3d.objects.text.FontTexturesRegistry
import alternativa.math.Vector3
import alternativa.tanks.battle.BattleService
import alternativa.tanks.battle.objects.tank.ClientTankState
import alternativa.tanks.battle.objects.tank.CommonTankConfig
import alternativa.tanks.battle.objects.tank.TankHudConfig
import alternativa.tanks.battle.objects.tank.chassis.ITankPhysicsServerSender
import alternativa.tanks.battle.objects.tank.chassis.TankPhysicsServerSender
import alternativa.tanks.battle.objects.tank.chassis.component.LocalTankStateServerSenderComponent
import alternativa.tanks.battle.objects.tank.components.BonusPickupComponent
import alternativa.tanks.battle.objects.tank.components.LocalSkinTransformUpdater
import alternativa.tanks.battle.objects.tank.components.LocalTankComponent
import alternativa.tanks.battle.objects.tank.components.RemoteSkinTransformUpdater
import alternativa.tanks.battle.objects.tank.components.TriggerAwareBodyComponent
import alternativa.tanks.battle.objects.tank.components.UserComponent
import alternativa.tanks.battle.objects.tank.components.TankBattleRoundSupportComponent
import alternativa.tanks.battle.objects.tank.hud.EnableDoubleTapShot
import alternativa.tanks.battle.objects.tank.hud.FontTexturesComponent
import alternativa.tanks.battle.objects.tank.hud.TankHudTextures
import alternativa.tanks.battle.objects.tank.messages.ApplyForceMessage
import alternativa.tanks.battle.objects.tank.messages.ClientTankStateMessage
import alternativa.tanks.battle.objects.tank.messages.DespawnMessage
import alternativa.tanks.battle.objects.tank.messages.SetHealthMessage
import alternativa.tanks.battle.objects.tank.messages.SetMaxHealthMessage
import alternativa.tanks.battle.objects.tank.messages.SetPhysicsTransformMessage
import alternativa.tanks.battle.objects.tank.messages.SpawnMessage
import alternativa.tanks.battle.objects.tank.tankskin.DetailedCollisionGeometry
import alternativa.tanks.camera.GetSpawnPosition
import alternativa.tanks.camera.SetSpawnPosition
import alternativa.tanks.display.usertitle.component.RemoteUserTitleConfigurator
import alternativa.tanks.display.usertitle.component.UserTitleComponent
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.EntityConfigCollector
import alternativa.tanks.models.EntityConfigCollectorImpl
import alternativa.tanks.models.tank.armor.Armor
import alternativa.tanks.models.tank.configuration.TankConfiguration
import alternativa.tanks.models.tank.event.TankEntityCreationListener
import alternativa.tanks.models.tank.killhandlers.LocalTankDeathHandler
import alternativa.tanks.models.tank.killhandlers.RemoteTankDeathHandler
import alternativa.tanks.models.tank.killhandlers.TankDeathConfirmationHandler
import alternativa.tanks.models.tank.killhandlers.TankDeathHandler
import alternativa.tanks.models.tank.resistance.TankResistances
import alternativa.tanks.models.tank.spawn.PrepareToSpawnMessage
import alternativa.tanks.models.tank.spawn.TankSpawnerModel
import alternativa.tanks.models.weapon.WeaponConfigProvider
import alternativa.tanks.services.hud.BattleHudService
import android.content.Context
import com.minofen.redux.Store
import com.minofen.redux.model.ReduxToModelGateway
import projects.tanks.multiplatform.battlefield.models.user.resistance.TankResistance
import projects.tanks.multiplatform.battlefield.models.user.spawn.TankSpawnerCC
import projects.tanks.multiplatform.battlefield.models.user.tank.TankLogicState
import projects.tanks.multiplatform.battlefield.models.user.tank.TankModelBase
import projects.tanks.multiplatform.battlefield.types.DamageType
import projects.tanks.multiplatform.battlefield.types.TankState
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.battle.UpdateLocalTankLogAction
import tanks.client.lobby.redux.battle.hud.TankDestroyLogsActions

class TankModel :
  TankModelBase(), ObjectLoadPostListener, ObjectUnloadListener, ITankModel, TankConfigProvider, ITankPhysicsServerSender {

  private val battleService by ServiceDelegate<BattleService>()
  private val gateway by ServiceDelegate<ReduxToModelGateway<TOState>>()
  private val store by ServiceDelegate<Store<TOState>>()
  private val battleHudService by ServiceDelegate<BattleHudService>()
  /**
   * A single instance shared by every setState call and invoked with each incoming command.
   */
  private val stateCommandMessage = SetPhysicsTransformMessage()
  private val context by ServiceDelegate<Context>()
  /**
   * Built on first access, which the common config triggers when it initializes the
   * FontTexturesComponent. Every entity this model instance builds, including those rebuilt by
   * resetConfiguration, then reuses the same registry.
   */
  internal val fontTexturesRegistry by lazy {
    FontTexturesRegistry(context)
  }

  override fun objectLoadedPost() {
    // Without a tankState init param a zeroed state is stored, so setState always finds a stored
    // TankState to copy into.
    val tankState = initParam.tankState?:TankState(
      position = Vector3(),
      orientation = Vector3(),
      linearVelocity = Vector3(),
      angularVelocity = Vector3()
    )
    putData(TankState::class, tankState)
    // Order matters: the TankSet must be stored first, because createTank and the hullObject,
    // weaponObject and droneObject getters read it through getMandatoryData.
    prepareDefaultTankSet()
    createUserTank()
  }

  private fun prepareDefaultTankSet() {
    // The initial set comes from the TankConfiguration adapter; resetConfiguration later replaces
    // it.
    val userTankConfig = Model.currentObject.adapt<TankConfiguration>()
    val tankSet = TankSet(
          hull = userTankConfig.hull,
          turret = userTankConfig.turret,
          drone = userTankConfig.drone
        )
    putData(TankSet::class, tankSet)
  }

  private fun createUserTank() {
    val tank = createTank()
    // The entity is stored before any listener runs, so listeners can already reach it through
    // tankEntity.
    putData(BattleEntity::class, tank)
    val userObject = Model.currentObject
    // Max health is read from the hull's Armor adapter and reaches the entity before any creation
    // listener runs.
    val maxHealthMessage = SetMaxHealthMessage.get(getMaxHealth(userObject))
    tank.send(maxHealthMessage)
    val local = initParam.local
    // Listeners are notified in a fixed order: user object, hull, weapon, drone (only when one is
    // set), then the space root.
    userObject.event<TankEntityCreationListener>().onTankEntityCreated(tank, local)
    hullObject.event<TankEntityCreationListener>().onTankEntityCreated(tank, local)
    weaponObject.event<TankEntityCreationListener>().onTankEntityCreated(tank, local)
    droneObject?.event<TankEntityCreationListener>()?.onTankEntityCreated(tank, local)
    Model.currentObject.space.rootObject.event<TankEntityCreationListener>().onTankEntityCreated(tank, local)
    // The local tank gets possessed, a local death handler and a logger that dispatches to the
    // redux store. The double-tap setting is read only here, so a later change does not reach the
    // current entity.
    if (local) {
      tank.tag = "LocalTank"
      tank.possess()
      val tankDeathHandler = LocalTankDeathHandler(userObject, tank)
      putData(TankDeathHandler::class, tankDeathHandler)
      tank.logger = { gateway.dispatch(UpdateLocalTankLogAction(it)) }
      if (store.state.settings.controlsSettings.fireOnDoubleTap) {
        tank.send(EnableDoubleTapShot)
      }
    } else {
      // One handler is stored under both keys, so deathConfirmed reaches it. Local tanks store no
      // confirmation handler, so deathConfirmed does nothing for them.
      val remoteTankDeathHandler = RemoteTankDeathHandler(tank)
      putData(TankDeathHandler::class, remoteTankDeathHandler)
      putData(TankDeathConfirmationHandler::class, remoteTankDeathHandler)
      spawnIfAlive(tank)
    }
  }

  private fun createTank(): BattleEntity {
    val local = initParam.local
    val tankSet = getMandatoryData(TankSet::class)
    val configCollector = EntityConfigCollectorImpl()
    val userObject = Model.currentObject
    // Configs accumulate in the order hull, weapon, drone, user object and space root; each
    // provider adds to the same collector.
    val hullParams = tankSet.hull.event<HullConfigProvider>()
    hullParams.collectHullConfig(configCollector, userObject, local)
    val weaponParamsProvider = tankSet.turret.event<WeaponConfigProvider>()
    weaponParamsProvider.collectWeaponConfig(configCollector, userObject, local)
    tankSet.drone?.event<TankConfigProvider>()?.collectTankConfig(configCollector, local)
    userObject.event<TankConfigProvider>().collectTankConfig(configCollector, local)
    userObject.space.rootObject.event<TankConfigProvider>().collectTankConfig(configCollector, local)
    // The entity is created only after every provider has contributed its config.
    return battleService.world.createEntity(configCollector.config)
  }

  private fun getMaxHealth(userObject: IGameObject): Float {
    return hullObject.adapt<Armor>().maxHealth
  }

  private fun spawnIfAlive(tank: BattleEntity) {
    val tankState = initParam.tankState
    val health = initParam.health
    // Spawning needs both a tankState and positive health. For example, health 0 or a missing
    // tankState leaves the remote entity unspawned.
    if (tankState != null && health > 0) {
      val spawnerId = Model.currentObject.getInitParam<TankSpawnerCC>(TankSpawnerModel::class).incarnationId
      val spawnMessage = SpawnMessage(tankState.position, tankState.orientation, health, spawnerId, initParam.team)
      tank.send(spawnMessage)
      val logicState = initParam.logicState
      // Only the ACTIVE logic state sends the active message; any other state leaves the tank
      // merely spawned.
      if (logicState === TankLogicState.ACTIVE) {
        tank.send(ClientTankStateMessage.get(ClientTankState.ACTIVE))
      }
    }
  }

  override fun objectUnloaded() {
    destroyUserTank()
  }

  private fun destroyUserTank() {
    // getData is nullable, so an unload with no entity stored does nothing.
    getData(BattleEntity::class)?.apply {
      // The despawn message is sent before the world destroys the entity, while its components can
      // still receive it.
      send(DespawnMessage)
      battleService.world.destroyEntity(this)
    }
  }

  override fun collectTankConfig(configCollector: EntityConfigCollector, isLocal: Boolean) {
    collectCommonTankConfig(configCollector)
    // The common config is always added; then either the local or the remote extras are added.
    if (isLocal) collectLocalTankConfig(configCollector) else collectRemoteTankConfig(configCollector)
  }

  private fun collectLocalTankConfig(configCollector: EntityConfigCollector) {
    val userObject = Model.currentObject
    configCollector.addConfig { tank ->
      tank.createComponent<LocalTankComponent>()
      tank.createComponent<TriggerAwareBodyComponent>()
      // This model is passed as the ITankPhysicsServerSender, whose sendState and
      // handleCollisionWithOtherTank forward straight to the server.
      val tankServerSender = TankPhysicsServerSender(userObject, this@TankModel)
      tank.createComponent<LocalTankStateServerSenderComponent> {
        init(tankServerSender)
      }
      tank.createComponent<LocalSkinTransformUpdater>()
      tank.createComponent<BonusPickupComponent>()
    }
    // HUD textures and the HUD service are wired only for the local tank.
    configCollector.addConfig(TankHudConfig(TankHudTextures(), battleHudService, gateway))
  }

  private fun collectRemoteTankConfig(configCollector: EntityConfigCollector) {
    configCollector.addConfig { tank ->
      tank.createComponent<RemoteUserTitleConfigurator> {
        init(resistances)
      }
      tank.createComponent<UserTitleComponent>()
      tank.createComponent<RemoteSkinTransformUpdater>()
    }
  }

  /**
   * Recomputed on each access from the TankResistances adapter, producing a new array every time.
   */
  private val resistances: Array<TankResistance>
    get() = Model.currentObject.adapt<TankResistances>().resistances.toTypedArray()

  private fun collectCommonTankConfig(configCollector: EntityConfigCollector) {
    configCollector.addConfig(CommonTankConfig(Model.currentObject.id))
    // The user object is captured at collection time, and the lambda below uses that reference.
    val userObject = Model.currentObject
    configCollector.addConfig { tank ->
      tank.createComponent<UserComponent> {
        init(userObject)
      }
      tank.createComponent<FontTexturesComponent> {
        init(fontTexturesRegistry)
      }
      tank.createComponent<TankBattleRoundSupportComponent>()
      tank.createComponent<DetailedCollisionGeometry>()
    }
  }

  override fun kill(killerTankId: Long, respawnDelay: Int, damageType: DamageType) {
    // Death handling runs first; then a kill log action is dispatched with the killer id, this
    // tank's id and the damage type.
    die(respawnDelay)
    gateway.dispatch(TankDestroyLogsActions.OnKilled(killerTankId, Model.currentObject.id, damageType))
  }

  override fun die(respawnDelay: Int) {
    // Requires the handler that createUserTank stores for both local and remote tanks.
    getMandatoryData(TankDeathHandler::class).handleTankDeath(respawnDelay)
  }

  override fun deathConfirmed() {
    getData(TankDeathConfirmationHandler::class)?.handleDeathConfirmation()
  }

  override fun setHealth(newHealth: Float) {
    getMandatoryData(BattleEntity::class).send(SetHealthMessage.get(newHealth))
  }

  override fun activateTank() {
    getMandatoryData(BattleEntity::class).send(ClientTankStateMessage.get(ClientTankState.ACTIVE))
  }

  override fun setState(command: TankState) {
    val state = getData(TankState::class)
    // Commands are ignored until objectLoadedPost has stored a TankState.
    if (state != null) {
      if (!TankStateUtils.isValid(command)) {
        logInvalidMoveCommand(command)
        // The command is corrected in place after logging. The corrected command is then copied
        // into the stored state and sent to the entity.
        TankStateUtils.correctInvalid(command)
      }
      TankStateUtils.init(state, command)
      getData(BattleEntity::class)?.send(stateCommandMessage(command))
    }
  }

  override fun sendState(clientTime: Int, specificationId: Int, state: TankState) {
    // specificationId is narrowed to Short, so values outside its range wrap; for example, 40000
    // becomes -25536.
    server.stateCommand(clientTime, specificationId.toShort(), state)
  }

  override fun handleCollisionWithOtherTank(otherTankVelocityZ: Float) {
    server.handleCollisionWithOtherTank(otherTankVelocityZ)
  }

  // Logged only once per tank; finite components are zeroed so the log shows the invalid ones
  private fun logInvalidMoveCommand(command: TankState) {
    val marker = getData(InvalidMoveCommandMarker::class)
    if (marker == null) {
      putData(InvalidMoveCommandMarker::class, InvalidMoveCommandMarker)
      // Only the first non-finite vector, in enum order, is reported.
      val state = getInvalidMoveCommandState(command)
      // The vector is cloned so that zeroing its components leaves the command itself untouched.
      val vector = state.getVector(command).clone()
      val x = vector.x
      // For example, a vector (1, NaN, 2) is logged as (0, NaN, 0).
      if (!x.isInfinite() && !x.isNaN()) {
        vector.x = 0.0f
      }
      val y = vector.y
      if (!y.isInfinite() && !y.isNaN()) {
        vector.y = 0.0f
      }
      val z = vector.z
      if (!z.isInfinite() && !z.isNaN()) {
        vector.z = 0.0f
      }
      AlternativaLogger.error(this, "Invalid move command state: " + state.name + ", " + vector)
    }
  }

  private fun getInvalidMoveCommandState(command: TankState): InvalidMoveCommandState {
    // Checks POSITION, ORIENTATION, VELOCITY and ANGULAR_VELOCITY in that order and returns the
    // first whose vector is not finite.
    for (state in InvalidMoveCommandState.values()) {
      if (!state.getVector(command).isFinite) {
        return state
      }
    }
    // Reached only when all four vectors are finite.
    throw NoSuchElementException("Array contains no element matching the predicate.")
  }

  override fun sendDeathConfirmationCommand() {
    server.deathConfirmationCommand()
  }

  override fun resetConfiguration(hullId: Long, weaponId: Long, droneId: Long, fullHealthHits: Int) {
    val tankSet = getMandatoryData(TankSet::class)
    // When the ids match the current set, nothing is rebuilt. A droneId of 0 stands for no drone.
    if (tankSet.eq(hullId, weaponId, droneId)) return
    // The query message goes to the old entity before it is destroyed; the position and rotation
    // it carries are then applied to the new entity.
    val spawnPosition = GetSpawnPosition()
    getMandatoryData(
      BattleEntity::class
    ).send(spawnPosition)
    destroyUserTank()
    val newTankSet = TankSet(
      hull = Model.currentObject.space.getLoadedObject(hullId),
      turret = Model.currentObject.space.getLoadedObject(weaponId),
      drone = when (droneId) {
        // Mirrors eq: a droneId of 0 gives a set without a drone.
        0L -> null
        else -> Model.currentObject.space.getLoadedObject(droneId)
      }
    )
    putData(TankSet::class, newTankSet)
    createUserTank()
    // The new entity first receives the saved position and rotation; the spawn preparation then
    // passes only the rotation's z component.
    getMandatoryData(BattleEntity::class).send(SetSpawnPosition(spawnPosition.position, spawnPosition.rotation))
    getMandatoryData(BattleEntity::class).send(PrepareToSpawnMessage(spawnPosition.position, spawnPosition.rotation.z))
  }

  override fun push(hitPoint: Vector3, force: Vector3) {
    Model.currentObject.tankEntity.send(ApplyForceMessage.get(hitPoint, force, 5e6f))
  }

  private data class TankSet(
    val hull: IGameObject,
    val turret: IGameObject,
    val drone: IGameObject?,
  ) {
    /**
     * A null drone compares as id 0L. For example, drone null with droneId 0 matches, and with
     * droneId 7 it does not.
     */
    fun eq(hullId: Long, turretId: Long, droneId: Long): Boolean {
      return hull.id == hullId &&
          turret.id == turretId &&
          drone?.id ?: 0L == droneId
    }
  }

  /**
   * Its presence in object data records that an invalid move command has already been logged for
   * this tank.
   */
  private object InvalidMoveCommandMarker

  /**
   * Declaration order decides which invalid vector gets reported.
   */
  private enum class InvalidMoveCommandState {
    POSITION {
      override fun getVector(command: TankState): Vector3 = command.position
    },
    ORIENTATION {
      override fun getVector(command: TankState): Vector3 = command.orientation
    },
    VELOCITY {
      override fun getVector(command: TankState): Vector3 = command.linearVelocity
    },
    ANGULAR_VELOCITY {
      override fun getVector(command: TankState): Vector3 = command.angularVelocity
    };

    abstract fun getVector(command: TankState): Vector3
  }

  /**
   * Each getter reads the TankSet fresh, so after resetConfiguration they return the new objects.
   */
  private val hullObject: IGameObject
    get() = getMandatoryData(TankSet::class).hull

  private val weaponObject: IGameObject
    get() = getMandatoryData(TankSet::class).turret

  private val droneObject: IGameObject?
    get() = getMandatoryData(TankSet::class).drone

  /**
   * Requires a stored entity; tankEntityOrNull is the variant that tolerates none.
   */
  override val tankEntity: BattleEntity
    get() = getMandatoryData(BattleEntity::class)

  override val tankEntityOrNull: BattleEntity?
    get() = getData(BattleEntity::class)
}
