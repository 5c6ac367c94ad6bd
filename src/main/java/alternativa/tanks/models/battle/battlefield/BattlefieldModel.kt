/*
 * Runs a battle object's client lifecycle. On load it registers per-battle services, parses the
 * map, builds the renderer, audio and World, creates the game-mode entity, starts ticking, and
 * then maps store actions to pause and audio handling. On unload it drops those subscriptions and
 * tears the battle state down. The battle object is kept in battleObject, and world and every
 * battle data accessor make it the current object, touch its data, and pop it in a finally block.
 * Round events toggle battleActive, notify listeners and reset the frame-time statistics.
 */
package alternativa.tanks.models.battle.battlefield

import alternativa.AlternativaLogger
import alternativa.ServiceDelegate
import alternativa.audio.service.AudioService
import alternativa.client.model.ObjectLoadListener
import alternativa.client.model.ObjectUnloadListener
import alternativa.client.model.ObjectUnloadPostListener
import alternativa.client.type.IGameObject
import alternativa.client.type.getInitParam
import alternativa.engine3d.ProgramsRegistry
import alternativa.engine3d.android.GLSurfaceViewRenderer
import alternativa.engine3d.core.Renderer
import alternativa.engine3d.gles.A3DPrograms
import alternativa.handler.PlatformHandler
import alternativa.osgi.OSGi
import alternativa.resources.registry.ResourceRegistry
import alternativa.tanks.World
import alternativa.tanks.battle.BattleService
import alternativa.tanks.battle.DustSettings
import alternativa.tanks.battle.armor.components.ultimate.terminator.JuggernautUltimateEffect
import alternativa.tanks.battle.armor.components.ultimate.wasp.NuclearBangSprite
import alternativa.tanks.battle.armor.components.ultimate.wasp.NuclearLightEffect
import alternativa.tanks.battle.armor.components.ultimate.wasp.NuclearLightWaveEffect
import alternativa.tanks.battle.battlemap.BattleMapParser
import alternativa.tanks.battle.events.BattleRestartMessage
import alternativa.tanks.battle.events.PauseDeactivationEvent
import alternativa.tanks.battle.modes.GameMode
import alternativa.tanks.battle.modes.getGameModeEntity
import alternativa.tanks.battle.objects.tank.ClientTankState
import alternativa.tanks.battle.objects.tank.drone.PaintMaterialsFactory
import alternativa.tanks.battle.objects.tank.messages.ActivatePauseMessage
import alternativa.tanks.battle.objects.tank.messages.ClientTankStateMessage
import alternativa.tanks.battle.objects.tank.messages.DeactivatePauseMessage
import alternativa.tanks.battle.objects.tank.tankskin.DetailedCollisionDetector
import alternativa.tanks.battle.objects.tank.tankskin.materialfactory.DefaultTankSkinMaterialsFactory
import alternativa.tanks.battle.objects.tank.tankskin.materialfactory.TankSkinMaterialsFactory
import alternativa.tanks.battle.scene3d.DecalEntry
import alternativa.tanks.battle.weapons.stream.effects.StreamWeaponGraphicEffect
import alternativa.tanks.battle.weapons.types.artillery.sfx.ArtilleryFlame
import alternativa.tanks.battle.weapons.types.artillery.sfx.ArtillerySmoke
import alternativa.tanks.battle.weapons.types.railgun.effects.RailgunPowEffect
import alternativa.tanks.battle.weapons.types.railgun.effects.RailgunShotTrailEffect
import alternativa.tanks.battle.weapons.types.railgun.effects.ShotSmokeEffect
import alternativa.tanks.battle.weapons.types.shaft.sfx.EnterTrailEffect
import alternativa.tanks.battle.weapons.types.shaft.sfx.ExitTrailEffect
import alternativa.tanks.battle.weapons.types.striker.sfx.RocketSmoke
import alternativa.tanks.bonuses.BonusCache
import alternativa.tanks.camera.flycamera.FlyCameraEntity
import alternativa.tanks.engine3d.BattlePrograms
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.input.Input
import alternativa.tanks.input.InputManager
import alternativa.tanks.models.EntityConfigCollector
import alternativa.tanks.models.EntityConfigCollectorImpl
import alternativa.tanks.models.battle.GameModeConfigProvider
import alternativa.tanks.models.battle.GameModeCreationListener
import alternativa.tanks.models.battle.battlefield.billboard.BillboardsModel
import alternativa.tanks.models.battle.battlefield.event.BattleFinishListener
import alternativa.tanks.models.battle.battlefield.event.BattleRestartListener
import alternativa.tanks.models.coloradjust.IColorAdjust
import alternativa.tanks.models.domination.sfx.BeamEffect
import alternativa.tanks.models.map.BattleMapModel
import alternativa.tanks.models.mapbonuslight.IMapBonusLight
import alternativa.tanks.models.tank.TankPartsCache
import alternativa.tanks.models.status.StatusEffectDescriptionComponent
import alternativa.tanks.display.usertitle.component.UserTitlesConfigurator
import alternativa.tanks.services.battlereadiness.BattleReadinessService
import alternativa.tanks.services.colortransform.ColorTransformService
import alternativa.tanks.services.lightingeffects.ILightingEffectsService
import alternativa.tanks.sfx.AnimatedLightEffect
import alternativa.tanks.sfx.AnimatedPlaneEffect
import alternativa.tanks.sfx.AnimatedSpriteEffect
import alternativa.tanks.sfx.CrystalBonusEffect
import alternativa.tanks.sfx.DecalEffect
import alternativa.tanks.sfx.ExternalObject3DPositionProvider
import alternativa.tanks.sfx.FadingLightEffect
import alternativa.tanks.sfx.FixedPooledPositionProvider
import alternativa.tanks.sfx.LambdaPooledPositionProvider
import alternativa.tanks.sfx.LimitedDistanceAnimatedSpriteEffect
import alternativa.tanks.sfx.MovingObject3DPositionProvider
import alternativa.tanks.sfx.MuzzlePositionProvider
import alternativa.tanks.sfx.NormalObject3DPositionProvider
import alternativa.tanks.sfx.OmniStreamLightEffect
import alternativa.tanks.sfx.PlaneMuzzleFlashEffect
import alternativa.tanks.sfx.ScalingObject3DPositionProvider
import alternativa.tanks.sfx.StaticObject3DPositionProvider
import alternativa.tanks.sfx.christmas.ChristmasTreeToyEffect
import alternativa.tanks.sfx.damageindicator.DamageIndicatorEffect
import alternativa.tanks.sfx.effect.SparkleSphereEffectFew
import alternativa.tanks.sfx.effect.SparkleSphereEffectMany
import alternativa.tanks.sfx.levelup.LightBeamEffect
import alternativa.tanks.sfx.levelup.LightWaveEffect
import alternativa.tanks.sfx.levelup.SparkEffect
import alternativa.tanks.sound.SoundListenerController

import android.content.Context

import com.minofen.redux.Store
import com.minofen.redux.model.ReduxToModelGateway

import java.util.LinkedHashSet

import kotlin.reflect.KClass

import projects.tanks.battlefield.R
import projects.tanks.clients.html5.libraries.tanksservices.service.battle.BattleInfoService
import projects.tanks.multiplatform.battlefield.models.battle.battlefield.BattlefieldModelBase
import projects.tanks.multiplatform.battlefield.models.battle.battlefield.billboard.BillboardCC
import projects.tanks.multiplatform.battlefield.models.battle.battlefield.fps.FpsStatisticType
import projects.tanks.multiplatform.battlefield.models.battle.battlefield.types.HitTraceData
import projects.tanks.multiplatform.battlefield.models.map.BattleMapCC
import projects.tanks.multiplatform.battleservice.BattleRoundParameters

import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.battle.BattleViewActions
import tanks.client.lobby.redux.battle.ResetLocalTankLogAction
import tanks.client.lobby.redux.battle.hud.BattlePauseActions
import tanks.client.lobby.redux.battle.hud.TankDestroyLogsActions
import tanks.client.lobby.redux.battle.statistics.BattleResultActions
import tanks.client.lobby.redux.battle.statistics.BattleStatisticsAction
import tanks.client.lobby.redux.battle.statistics.BattleUsersActions
import tanks.client.lobby.redux.garage.ResetRestrictionMountCategory
import tanks.client.lobby.redux.matchmaking.MatchmakingActions
import tanks.client.lobby.redux.navigation.NavigationActions
import tanks.client.lobby.redux.navigation.NavigationRoot
import tanks.client.lobby.redux.system.SystemActions
import tanks.material.paint.TextureResourcesRegistry

/**
 * Serves as the battle's object listener, BattleService and game-mode config provider at once. The
 * fields that objectLoaded fills are only meaningful between objectLoaded and objectUnloadedPost.
 */
class BattlefieldModel: BattlefieldModelBase(), ObjectLoadListener, ObjectUnloadListener, ObjectUnloadPostListener, BattleService, GameModeConfigProvider {
    private val context by ServiceDelegate<Context>()
    private val resourceRegistry by ServiceDelegate<ResourceRegistry>()
    private val spaceHandler by ServiceDelegate<PlatformHandler>("spaces")
    private val store by ServiceDelegate<Store<TOState>>()
    private val colorTransformService by ServiceDelegate<ColorTransformService>()
    private val battleInfoService by ServiceDelegate<BattleInfoService>()
    private val battleReadindessService by ServiceDelegate<BattleReadinessService>()
    private val lightingAdjustService by ServiceDelegate<ILightingEffectsService>()
    private val gateway by ServiceDelegate<ReduxToModelGateway<TOState>>()
    private val input by ServiceDelegate<Input>()
    /**
     * Built eagerly from the delegated input when the model is constructed, and later handed to
     * World.
     */
    private val inputManager: InputManager = InputManager(input)
    private val audioHandler by ServiceDelegate<PlatformHandler>("audio")

    /**
     * Collects prop textures while the map is parsed, and is cleared in objectUnloadedPost.
     */
    private val propsTexturesRegistry = TextureResourcesRegistry()

    /**
     * Resolves the World through battleObject rather than whatever object is current. checkNotNull
     * throws IllegalStateException before load and after unload.
     */
    override val world: World
        get() {
            val battleObject = checkNotNull(battleObject)
            // The assignment is paired with popObject in finally, so the current object is
            // restored even when getMandatoryData throws.
            currentObject = battleObject
            try {
                return getMandatoryData(World::class)
            } finally {
                popObject()
            }
        }

    override fun traceHit(hitTraceData: HitTraceData) {
        HitTracer.trace(hitTraceData)
    }

    /**
     * Clears the active flag before notifying finish listeners, so isBattleActive already
     * reports false inside them.
     */
    override fun battleFinish() {
        battleActive = false
        // The event goes to whichever object is current when the finish arrives.
        currentObject.event(BattleFinishListener::class).onBattleFinish()

        // Disables every tank body known to the collision detector. The cast assumes each body's
        // tank is a BattleEntity.
        world.collisionDetector.getTankBodies().forEach {
            (it.body.tank as BattleEntity).send(ClientTankStateMessage.get(ClientTankState.DISABLED))
        }
        // Sending comes before the reset; the other order would report the average FPS of an empty
        // sample.
        sendTimeStatisticsToServer()
        fullTimeStatistics.reset()
    }

    private fun sendTimeStatisticsToServer() {
        // Does nothing once battleObject is null; otherwise server calls run with the battle
        // object as current.
        battleObject?.apply {
            currentObject = this
            try {
                server.sendTimeStatisticsCommand(getFpsStatisticType(), fullTimeStatistics.averageFPS)
            } finally {
                popObject()
            }
        }
    }

    private fun getFpsStatisticType(): FpsStatisticType {
        return FpsStatisticType.HARDWARE_BASELINE
    }

    override fun battleRestart() {
        // Clears the pause HUD state first, so the restarted round does not inherit a pause from
        // the previous one.
        gateway.dispatch(BattlePauseActions.Reset)
        battleActive = true
        currentObject.event(BattleRestartListener::class).onBattleRestart()
        // Listeners hear the restart through the object event, and the entity side hears it
        // through the game-mode entity.
        world.getGameModeEntity().send(BattleRestartMessage)
        fullTimeStatistics.reset()
    }

    override fun battleStart(params: BattleRoundParameters) {
        battleActive = true
    }

    /**
     * Runs the whole battle setup. Any Throwable is caught and turned into an emergency close of
     * the space, so a partial setup never stays open.
     */
    override fun objectLoaded() {
        try {
            AlternativaLogger.addContext("BattlefieldModel:objectLoaded($id)", "onEnter")
            // Registered first so that the services already exist when the map, world and entities
            // below are built.
            registerBattlefieldServices()

            // Shows the loader screen while the heavy work below runs.
            gateway.dispatch(NavigationActions.GoTo(NavigationRoot.System.Loader()))
            // Must be set before anything below reads world or the battle data accessors,
            // which all resolve through battleObject.
            battleObject = currentObject
            // Both values come from the battle's init params; respawnDuration later returns the
            // copy.
            battleActive = initParam.active
            _respawnDuration = initParam.respawnDuration

            setBattleInfoServiceParams()

            // The default billboard image is passed to the parser along with the map resource.
            val billboard = currentObject.getInitParam<BillboardCC>(BillboardsModel::class)
            val parser = BattleMapParser(propsTexturesRegistry, resourceRegistry)
            val data = parser.parseMap(battleMap.mapResource, billboard.defaultBillboardImage)
            // This quality object feeds both the Renderer and the dust enable check below.
            val qual = store.state.settings.graphicsSettings.quality
            // One registry holds both the A3D and the battle shader programs.
            val registry = ProgramsRegistry().apply {
                A3DPrograms.register(this)
                BattlePrograms.register(this)
            }
            val renderer = Renderer(registry, qual)
            val view = GLSurfaceViewRenderer(renderer)
            // The audio follows the sound setting but starts at volume 0; the store's
            // SetBattleAudioVolume action raises it later.
            val audio = AudioService(context, audioHandler).apply {
                setActive(gateway.store.state.settings.gameSettings.sound)
                setVolume(0.0f)
            }

            val world = World(spaceHandler, view, inputManager, audio).apply {
                setCollisionGeometry(data.collisionShapes)
                setTankMapGeometry(data.mapGeometry)
            }

            // Stored on the current object so the world property can find it, including from the store
            // subscriptions registered below.
            putData(World::class, world)

            // Pre-creates effect and position-provider instances in the world's pool before
            // anything in the battle can request them.
            populateObjectPool(world)

            // dust parameters
            val dParams = battleMap.dustParams
            val dustSettings = DustSettings( world.effectsTexturesRegistry,
                    dParams.dustParticle,
                    dParams.dustFarDistance,
                    dParams.dustNearDistance,
                    dParams.dustSize,
                    dParams.alpha,
                    dParams.density).apply {
                // The enable flag is a lambda, so it is read from qual each time it is asked for
                // rather than copied once.
                isEnabled = { qual.dustEnabled }
            }
            // Gravity, the parsed map bounds and the dust settings go to the world together.
            world.setMapParameters(World.MapParams(battleMap.gravity, data.mapBounds, dustSettings))

            // Needs the world and battleMap set above, and runs before the camera and ticking are
            // configured.
            createGameModeEntity(world)

            FlyCameraEntity.create(world)

            initSkyBox(world)

            // Tells the readiness service that the map is in place; objectUnloadedPost resets it.
            battleReadindessService.unlockMap()

            world.setupDynamicShadows(battleMap.dynamicShadowParams)

            val camera = world.camera
            // Sets an initial view 1000 units back and 1000 up, aimed at the origin. Other code
            // can move the camera later.
            camera.setPosition(0.0f, -1000.0f, 1000.0f)
            camera.lookAt(0.0f, 0.0f, 0.0f)

            // Keeps the audio listener in step with the camera on every tick.
            world.addTickFunction(SoundListenerController(world.camera, audio))

            initColorAdjust()
            initBonusAdjust()
            // Resets the statistics and registers them as a tick function, so they only measure
            // frames of this battle.
            fullTimeStatistics.reset()
            world.addTickFunction(fullTimeStatistics)
            // Ticking starts only after the world, entities, skybox, camera and tick functions are
            // all in place.
            world.startTicking()
            with(gateway){
                dispatch(BattleResultActions.Init)
                dispatch(BattleUsersActions.Init)
                dispatch(BattleViewActions.Init)
                // Reads the battle mode from the battle object's BattleModel facet.
                dispatch(BattleStatisticsAction.SetBattleMode(currentObject.adapt(BattleModel::class).battleMode))
                // Hands the GL view to the UI layer, which displays it.
                dispatch(BattleViewActions.SetBattleView(view))
                dispatch(MatchmakingActions.EnterToBattle(currentObject.id))
                dispatch(BattlePauseActions.Reset)
                dispatch(TankDestroyLogsActions.Reset)
                dispatch(BattlePauseActions.SetIdleKickPeriod(initParam.idleKickPeriodMsec.toLong()))
                // The subscriptions are keyed by this model, so objectUnloaded can remove them all
                // with unsubscribe(this).
                subscribe(this@BattlefieldModel) {
                    // Captures the audio service of the world built above once, when the
                    // subscriptions are registered.
                    val w = this@BattlefieldModel.world.audio
                    add(BattleViewActions.SetBattleAudioVolume::class) { w.setVolume( it.volume, it.transitionTime, it.delayInMs)}
                    add(BattleViewActions.DestroyBattleAudio::class) {
                        // Fades to 0 over 100 before deactivating with 1000; the units are those
                        // of the audio service.
                        w.setVolume(0f,100,0)
                        w.setActive(false,1000)
                    }
                    add(BattleStatisticsAction.ReturnToBattle::class) {
                        // Finding nothing tagged LocalTank makes the send a no-op through the safe
                        // call.
                        val localTankEntity = this@BattlefieldModel.world.findEntityByTag("LocalTank")
                        localTankEntity?.send(DeactivatePauseMessage)

                    }
                    // Does the same as ReturnToBattle, and also tells the game-mode entity.
                    add(BattlePauseActions.DeactivatePause::class) {
                        val localTankEntity = this@BattlefieldModel.world.findEntityByTag("LocalTank")
                        localTankEntity?.send(DeactivatePauseMessage)
                        // The auto-pause (AutoPauseComponent) hears the player's lift on the game mode.
                        this@BattlefieldModel.world.findEntityByTag(GameMode.TAG)?.send(PauseDeactivationEvent)
                    }
                    add(BattlePauseActions.ActivatePause::class) {
                        val localTankEntity = this@BattlefieldModel.world.findEntityByTag("LocalTank")
                        localTankEntity?.send(ActivatePauseMessage)
                    }
                }
            }
            AlternativaLogger.addContext("BattlefieldModel:objectLoaded($id)", "onLeave")

        } catch(e: Throwable) {
            // Shows a localized load error; emergencyCloseSpace logs the cause and closes the
            // space.
            val message = context.getString(R.string.battle_load_error)
            emergencyCloseSpace(message, e)
        }
    }

    /**
     * Registers the per-battle services in OSGi through BattlefieldServices and stores that holder
     * as object data.
     */
    private fun registerBattlefieldServices() {
        val services = BattlefieldServices()
        putData(BattlefieldServices::class, services)

        // Registers the current object's BattleService facet, so other code can reach this model
        // as the battle service.
        val currentBattleService = currentObject.adapt(BattleService::class)
        services.register(BattleService::class, currentBattleService)

        val tankPartsCache = TankPartsCache()
        services.register(TankPartsCache::class, tankPartsCache)

        // One factory instance serves both the tank-skin and paint material interfaces.
        val materialsFactory = DefaultTankSkinMaterialsFactory()
        services.register(TankSkinMaterialsFactory::class, materialsFactory)
        services.register(PaintMaterialsFactory::class, materialsFactory)
    }

    private fun emergencyCloseSpace(message: String, e: Throwable) {
        // Logs an empty text when the throwable has no message, but still passes the throwable.
        AlternativaLogger.error(this, e.message ?: "", e)
        gateway.dispatch(SystemActions.ShowRestartApplicationMessage(message))
        // Closing the space ends this battle's space after the user sees the restart message.
        currentObject.space.close()
    }

    /**
     * Builds one entity config from two sources, the battle object's providers and then the map's,
     * so components from both end up on the same game-mode entity. This model contributes through
     * collectGameModeConfig.
     */
    private fun createGameModeEntity(world: World) {
        val entityConfigBuilder = EntityConfigCollectorImpl()
        currentObject.event(GameModeConfigProvider::class)
                .collectGameModeConfig(entityConfigBuilder)
        val map = initParam.map
        map.event(GameModeConfigProvider::class)
                .collectGameModeConfig(entityConfigBuilder)
        val gameModeEntity = world.createEntity(entityConfigBuilder.config)
        // Creation listeners run in the same order as the config providers, battle object first
        // and then map.
        currentObject.event(GameModeCreationListener::class)
                .onGameModeCreated(gameModeEntity)
        map.event(GameModeCreationListener::class)
                .onGameModeCreated(gameModeEntity)
        // Copies respawnDuration onto the GameMode component after both listener passes have run.
        gameModeEntity.getComponent(GameMode::class).respawnDurationMs = initParam.respawnDuration
    }

    /**
     * The lambda runs when the entity is created from the collected config. It adds three
     * components to the game-mode entity.
     */
    override fun collectGameModeConfig(collector: EntityConfigCollector) {
        collector.addConfig { entity ->
            entity.createComponent<UserTitlesConfigurator>()
            entity.createComponent<DetailedCollisionDetector>()
            entity.createComponent<StatusEffectDescriptionComponent>()
        }
    }

    private fun setBattleInfoServiceParams() {
        with(battleInfoService) {
            // Passes the battle id with the min and max of initParam.range.
            setCurrentSelectionBattle(initParam.battleId, initParam.range.min, initParam.range.max )
            currentBattleId = initParam.battleId
            reArmorEnabled = initParam.reArmorEnabled
            withoutSupplies = initParam.withoutSupplies
            withoutBonuses = initParam.withoutBonuses
            withoutDrones = initParam.withoutDrones
        }
    }

    /**
     * Reads the map's bonus-light facet and passes its normal and HW values to the lighting
     * service.
     */
    private fun initBonusAdjust() {
        val obj = initParam.map.adapt(IMapBonusLight::class)
        val bonusColorAdjust = obj.bonusLightIntensity
        val hwBonusColorAdjust = obj.hWBonusColorAdjust
        lightingAdjustService.setBonusLighting(bonusColorAdjust, hwBonusColorAdjust)
    }

    /**
     * Reads the map's color-adjust facet and hands its HW heat and frost values to the color
     * transform service.
     */
    private fun initColorAdjust() {
        val obj = initParam.map.adapt(IColorAdjust::class)
        val hwHeat = obj.hWHeat
        val hwFrost = obj.hWFrost
        colorTransformService.setColorAdjust(hwHeat, hwFrost)
    }

    /**
     * Re-resolves the map's BattleMapCC on every access; there is no cached value.
     */
    private val battleMap: BattleMapCC
        get() = initParam.map.getInitParam<BattleMapCC>(BattleMapModel::class)

    /**
     * Only removes the store subscriptions made in objectLoaded; the other teardown waits for
     * objectUnloadedPost.
     */
    override fun objectUnloaded() {
        gateway.unsubscribe(this)
    }

    override fun objectUnloadedPost() {
        AlternativaLogger.addContext("BattlefieldModel:objectUnloaded($id)", "onEnter")

        propsTexturesRegistry.clear()
        // Clears the input bindings and the static bonus cache, neither of which belongs to the
        // object.
        input.removeBindings()
        BonusCache.clear()
        battleInfoService.resetCurrentBattle()
        // From here on reading world throws, and the battle data accessors become no-ops or return
        // null.
        battleObject = null
        battleReadindessService.reset()

        gateway.dispatch(BattleViewActions.DestroyBattleView)
        gateway.dispatch(ResetLocalTankLogAction)
        gateway.dispatch(ResetRestrictionMountCategory)
        gateway.dispatch(TankDestroyLogsActions.Reset)
        AlternativaLogger.addContext("BattlefieldModel:objectUnloaded($id)", "onLeave")

        // Reads the screen after the battle-view reset actions have been dispatched.
        val currentScreen = gateway.store.state.screen.current

        // the battle result and system message screens stay open, otherwise return to the lobby
        if (currentScreen != NavigationRoot.BattleResult && currentScreen != NavigationRoot.System.Message)
            // The false argument is passed to GoTo along with the lobby home target.
            gateway.dispatch(NavigationActions.GoTo(NavigationRoot.Lobby.Home, false))
    }

    private fun initSkyBox(world: World) {
        // The local copy avoids resolving battleMap through init params again for each field.
        val battleMap = battleMap
        // The skybox texture is built from the map's sides and the world's effects texture
        // registry.
        val skyBoxTexture = BattleSkyBox(world.effectsTexturesRegistry, battleMap.skyboxSides)
        world.setSkyBox(skyBoxTexture)
        val skyBoxAxis = battleMap.skyBoxRevolutionAxis
        val skyboxSpeed = battleMap.skyBoxRevolutionSpeed
        // Rotates the skybox each tick around the map's axis at the map's speed.
        world.addTickFunction(Object3DRevolver(skyBoxTexture, skyBoxAxis, skyboxSpeed))
    }

    /**
     * True between battleStart or battleRestart and battleFinish, and also right after load when
     * initParam.active is set.
     */
    override val isBattleActive: Boolean
        get() = battleActive

    /**
     * Copied from init params on load and returned by respawnDuration; it stays 0 before any
     * battle loads.
     */
    private var _respawnDuration = 0

    private var battleActive = false

    private var battleObject: IGameObject? = null

    /**
     * Holds the frame-time statistics whose averageFPS is sent at battleFinish; it is reset on
     * load, restart and finish.
     */
    private val fullTimeStatistics = TimeStatistics()

    /**
     * Stores data on the battle object instead of the current caller's object; before load or
     * after unload it silently does nothing.
     */
    override fun <T : Any> putBattleData(dataClass: KClass<T>, data: T) {
        battleObject?.apply {
            currentObject = this
            try {
                putData(dataClass, data)
            } finally {
                popObject()
            }
        }
    }

    /**
     * The return inside apply leaves the function because apply is inline; the final null covers
     * the case with no battleObject.
     */
    override fun <T : Any> getBattleData(dataClass: KClass<T>): T? {
        battleObject?.apply {
            currentObject = this
            try {
                return getData(dataClass)
            } finally {
                popObject()
            }
        }
        return null
    }

    /**
     * Like putBattleData, this is a no-op when no battle is loaded.
     */
    override fun <T : Any> clearBattleData(dataClass: KClass<T>) {
        battleObject?.apply {
            currentObject = this
            try {
                clearData(dataClass)
            } finally {
                popObject()
            }
        }
    }

    override val respawnDuration: Int
        get() = _respawnDuration

    /**
     * Most of these 39 types get 3 instances; AnimatedSpriteEffect and RocketSmoke get 50, and
     * JuggernautUltimateEffect gets 5.
     */
    private fun populateObjectPool(world: World) {
        with(world.objectPool) {
            populate(PlaneMuzzleFlashEffect::class, 3)
            populate(AnimatedSpriteEffect::class, 50)
            populate(LambdaPooledPositionProvider::class, 3)
            populate(FixedPooledPositionProvider::class, 3)
            populate(EnterTrailEffect::class, 3)
            populate(ExitTrailEffect::class, 3)
            populate(StreamWeaponGraphicEffect::class, 3)
            populate(ShotSmokeEffect::class, 3)
            populate(RailgunShotTrailEffect::class, 3)
            populate(CrystalBonusEffect::class, 3)
            populate(BeamEffect::class, 3)
            populate(DamageIndicatorEffect::class, 3)
            populate(OmniStreamLightEffect::class, 3)
            populate(RocketSmoke::class, 50)
            populate(ArtillerySmoke::class, 3)
            populate(AnimatedLightEffect::class, 3)
            populate(LimitedDistanceAnimatedSpriteEffect::class, 3)
            populate(SparkEffect::class, 3)
            populate(LightBeamEffect::class, 3)
            populate(RailgunPowEffect::class, 3)
            populate(AnimatedPlaneEffect::class, 3)
            populate(FadingLightEffect::class, 3)
            populate(MuzzlePositionProvider::class, 3)
            populate(ScalingObject3DPositionProvider::class, 3)
            populate(StaticObject3DPositionProvider::class, 3)
            populate(MovingObject3DPositionProvider::class, 3)
            populate(NormalObject3DPositionProvider::class, 3)
            populate(ExternalObject3DPositionProvider::class, 3)
            populate(LightWaveEffect::class, 3)
            populate(DecalEntry::class, 3)
            populate(ChristmasTreeToyEffect::class, 3)
            populate(DecalEffect::class, 3)
            populate(ArtilleryFlame::class, 3)
            populate(SparkleSphereEffectFew::class, 3)
            populate(SparkleSphereEffectMany::class, 3)
            populate(NuclearLightEffect::class, 3)
            populate(NuclearBangSprite::class, 3)
            populate(NuclearLightWaveEffect::class, 3)
            populate(JuggernautUltimateEffect::class, 5)
        }
    }

    /**
     * Tracks each class registered in OSGi so that close can unregister them all.
     */
    private class BattlefieldServices : AutoCloseable {
        /**
         * Insertion order is kept, and registering the same class twice records it once.
         */
        private val serviceClasses: MutableSet<KClass<out Any>> = LinkedHashSet()

        fun <T : Any> register(serviceClass: KClass<T>, service: T) {
            // OSGi registration happens before the class is recorded, so a throwing registration
            // leaves no record.
            OSGi.getInstance().registerService(serviceClass, service)
            serviceClasses.add(serviceClass)
        }

        /**
         * Takes the service class from the reified type argument.
         */
        private inline fun <reified T:Any>register(service: T) {
            register(T::class, service)
        }

        /**
         * Unregisters by class in registration order; the service instances themselves are not
         * touched.
         */
        override fun close() {
            for (service in serviceClasses) {
                OSGi.getInstance().unregisterService(service)
            }
        }
    }

}
