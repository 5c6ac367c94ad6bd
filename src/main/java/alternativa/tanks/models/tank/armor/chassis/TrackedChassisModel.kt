/*
 * Builds everything a tracked-chassis tank needs from this model's init data and relays chassis
 * control between the server and the battle entity. collectHullConfig reads the hull, engine and
 * explosion data of the current object and adds three configs to the collector: the tank physics
 * config, a set of entity components, and the visual materials. onTankEntityCreated stores the
 * battle entity, so it must run before control can reach the tank; until then incoming control
 * bytes are dropped. Both control directions share the one serverCommand converter and the one
 * chassisControlMessage, whose contents each call overwrites.
 */
package alternativa.tanks.models.tank.armor.chassis

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.type.IGameObject
import alternativa.client.type.getInitParam
import alternativa.tanks.battle.toClientScale
import alternativa.tanks.battle.objects.tank.TrackedTankConfig
import alternativa.tanks.battle.objects.tank.TrackedTankVisualConfig
import alternativa.tanks.battle.objects.tank.chassis.SpeedCharacteristics
import alternativa.tanks.battle.objects.tank.chassis.message.TrackedChassisCommandMessage
import alternativa.tanks.battle.objects.tank.chassis.tracked_chassis.ITrackedChassisServerSender
import alternativa.tanks.battle.objects.tank.chassis.tracked_chassis.TrackedChassisControlState
import alternativa.tanks.battle.objects.tank.chassis.tracked_chassis.TrackedChassisParams
import alternativa.tanks.battle.objects.tank.chassis.tracked_chassis.LocalTrackedChassisServerSenderComponent
import alternativa.tanks.battle.objects.tank.chassis.tracked_chassis.TrackedChassisServerSender
import alternativa.tanks.battle.objects.tank.components.HealthComponent
import alternativa.tanks.battle.objects.tank.components.StunComponent
import alternativa.tanks.battle.objects.tank.hud.ultimate.UltimateHudComponent
import alternativa.tanks.battle.objects.tank.tankskin.TrackedTankDescriptor
import alternativa.tanks.battle.objects.tank.tankskin.materialfactory.TankSkinMaterialsFactory
import alternativa.tanks.battle.utils.get
import alternativa.tanks.battle.arrow3d.MovementTrajectoryIndicatorComponent
import alternativa.tanks.sfx.LightAnimation
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.EntityConfigCollector
import alternativa.tanks.models.tank.HullConfigProvider
import alternativa.tanks.models.tank.TankColoring
import alternativa.tanks.models.tank.TankPartsCache
import alternativa.tanks.models.tank.engine.EngineModel
import alternativa.tanks.models.tank.event.TankEntityCreationListener
import alternativa.tanks.models.tank.explosion.ITankExplosionModel
import alternativa.tanks.models.tank.hullcommon.HullCommonModel
import alternativa.tanks.services.hud.BattleHudService
import com.minofen.redux.Store
import projects.tanks.clients.html5.libraries.tanksservices.service.controlsettings.chassis.ChassisControlSettings
import projects.tanks.multiplatform.battlefield.models.tankparts.armor.chassis.tracked.TrackedChassisModelBase
import projects.tanks.multiplatform.battlefield.models.tankparts.armor.common.HullCommonCC
import projects.tanks.multiplatform.battlefield.models.tankparts.engine.EngineCC
import projects.tanks.resources.model.IObject3DS
import tanks.client.lobby.redux.TOState

class TrackedChassisModel : TrackedChassisModelBase(), HullConfigProvider, TankEntityCreationListener,
    ITrackedChassisServerSender {

    private val store by ServiceDelegate<Store<TOState>>()
    private val chassisControlSettings by ServiceDelegate<ChassisControlSettings>()
    private val tankPartsCache by ServiceDelegate<TankPartsCache>()
    private val materialsFactory by ServiceDelegate<TankSkinMaterialsFactory>()
    private val battleHudService by ServiceDelegate<BattleHudService>()

    /**
     * Shared converter between the server's byte encoding and TrackedChassisControlState, used by
     * both control and sendChassisControl; every call re-initialises it before reading it back.
     */
    private val serverCommand = TrackedChassisClientCommand()
    /**
     * A single message object wraps the control state on every forwarded update instead of
     * building a new message each time.
     */
    private val chassisControlMessage = TrackedChassisCommandMessage(TrackedChassisControlState())

    override fun collectHullConfig(configCollector: EntityConfigCollector, user: IGameObject, isLocal: Boolean) {
        // The chassis model's own init data; only its damping is used directly here, while the
        // speed values come through speedCharacteristics.
        val cc = initParam
        val tank = Model.currentObject
        val hullCommonCC: HullCommonCC = tank.getInitParam(HullCommonModel::class)
        // The constructor reference gives the cache a way to build a TrackedTankDescriptor from
        // the hull's 3DS resource, and the same descriptor feeds the physics config and both
        // material sets.
        val trackedTankDescriptor = tankPartsCache.getTankDescriptor(tank.adapt(IObject3DS::class).resource3DS,
            ::TrackedTankDescriptor)
        val explosionData = tank.adapt(ITankExplosionModel::class).explosionData
        // The explosion light animation is looked up under the "explosion" key of the hull's
        // lighting effects.
        val explosionLightAnimation = LightAnimation(hullCommonCC.lightingSFXEntity["explosion"])
        val engineCC: EngineCC = tank.getInitParam(EngineModel::class)
        configCollector.addConfig(
            TrackedTankConfig.create(
                trackedTankDescriptor,
                hullCommonCC,
                speedCharacteristics,
                TrackedChassisParams(cc.damping),
                explosionData,
                explosionLightAnimation,
                engineCC,
                isLocal
            )
        )
        // Components attached to the tank entity; the local tank also gets control and HUD components
        configCollector.addConfig {
            it.createComponent<HealthComponent>()
            it.createComponent<StunComponent> {
                init(hullCommonCC.stunEffectTexture.data, hullCommonCC.stunSound.audioData)
            }
            if (isLocal) {
                // The sender holds this model as its ITrackedChassisServerSender, so control
                // states produced by the local tank come back through sendChassisControl.
                val serverSender = TrackedChassisServerSender(tank, this@TrackedChassisModel)
                it.createComponent<LocalTrackedChassisServerSenderComponent> {
                    init(serverSender)
                }
                it.createComponent<UltimateHudComponent> {
                    init(battleHudService.ultimateParams, hullCommonCC.ultimateIconIndex)
                }
                // The trajectory indicator is added only if the setting is on when the config is
                // collected; the inverted-backward flag is also read at that moment.
                if (store.state.settings.gameSettings.showMovementIndicator) {
                    it.createComponent<MovementTrajectoryIndicatorComponent> {
                        init(chassisControlSettings, store.state.settings.controlsSettings.inversedBackwardMoving)
                    }
                }
            }
        }
        // Hull and track materials both receive the live and dead colorings derived from the user.
        val coloring = TankColoring(user)
        val hullMaterials = materialsFactory.createHullMaterials(
            trackedTankDescriptor,
            coloring.coloring,
            coloring.deadColoring
        )
        val chassisMaterials = materialsFactory.createTrackedChassisMaterials(
            trackedTankDescriptor,
            coloring.coloring,
            coloring.deadColoring
        )
        configCollector.addConfig(TrackedTankVisualConfig(trackedTankDescriptor, hullMaterials, chassisMaterials))
    }

    /**
     * Applies a control command in server encoding to the stored battle entity; the bytes are
     * turned into a client control state and sent to the entity as a message.
     */
    override fun control(control: Byte, turnSpeedNumber: Byte) {
        val tank = getData(BattleEntity::class)
        // Null when onTankEntityCreated has not stored an entity for this object yet, in which
        // case the command is ignored.
        if (tank != null) {
            val state = serverCommand.init(control, turnSpeedNumber).toClient()
            tank.send(chassisControlMessage.invoke(state))
        }
    }

    /**
     * Encodes a client control state as a control byte and turn speed number and sends them to the
     * server along with the caller's time.
     */
    override fun sendChassisControl(time: Int, controlState: TrackedChassisControlState) {
        serverCommand.init(controlState)
        server.controlCommand(time, serverCommand.control, serverCommand.turnSpeedNumber)
    }

    /**
     * Rebuilt on each access from init data; linear speeds and accelerations go through
     * toClientScale, while the four turn values are passed unchanged.
     */
    private val speedCharacteristics: SpeedCharacteristics
        get() {
            val cc = initParam
            return SpeedCharacteristics(
                cc.maxSpeed.toClientScale(), cc.acceleration.toClientScale(),
                cc.reverseAcceleration.toClientScale(),
                cc.deceleration.toClientScale(), cc.turnMaxSpeed,
                cc.turnAcceleration,
                cc.turnReverseAcceleration,
                cc.turnDeceleration, cc.sideAcceleration.toClientScale()
            )
        }

    /**
     * Stored under the BattleEntity key so that control can later find the entity to message.
     */
    override fun onTankEntityCreated(tank: BattleEntity, isLocal: Boolean) {
        putData(BattleEntity::class, tank)
    }
}
