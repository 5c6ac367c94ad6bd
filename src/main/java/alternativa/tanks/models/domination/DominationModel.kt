/*
 * Drives the client side of a control-point battle, keeping one KeyPoint per server point in sync
 * with server callbacks. Once the object loads, it builds KeyPoint views from the initial point
 * data and publishes the point states and names to the redux store. It also registers the
 * beam-effect properties and sounds as model data. When a tank is created it gets a beam effect
 * component, and the local tank also gets a DominationTankComponent holding the keyPoints list.
 * Point callbacks look up the KeyPoint by id, update it, play sounds and notify
 * IDominationSpecificModel, while unload, restart and stop reset every point.
 */
package alternativa.tanks.models.domination

import alternativa.ServiceDelegate
import alternativa.client.model.ObjectLoadPostListener
import alternativa.client.model.ObjectUnloadListener
import alternativa.client.model.PacketLoadedListener
import alternativa.client.model.impl.Model
import alternativa.engine3d.materials.Material
import alternativa.engine3d.objects.mesh.Mesh
import alternativa.resources.types.TextureResource
import alternativa.tanks.battle.BattleService
import alternativa.tanks.battle.TanksOnFieldRegistry
import alternativa.tanks.battle.modes.GameMode
import alternativa.tanks.battle.toClientScale
import alternativa.tanks.battle.weapons.effects.segment.SegmentMaterial
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.battle.GameModeCreationListener
import alternativa.tanks.models.battle.battlefield.event.BattleRestartListener
import alternativa.tanks.models.domination.hud.KeyPoint
import alternativa.tanks.models.domination.hud.KeyPointView
import alternativa.tanks.models.domination.sfx.AllBeamProperties
import alternativa.tanks.models.domination.sfx.BeamEffectComponent
import alternativa.tanks.models.domination.sfx.EnterPointZoneMessage
import alternativa.tanks.models.domination.sfx.LeavePointZoneMessage
import alternativa.tanks.models.domination.sound.KeyPointSoundEffects
import alternativa.tanks.models.domination.sound.Sounds
import alternativa.tanks.models.tank.event.TankEntityCreationListener
import alternativa.tanks.services.lightingeffects.ILightingEffectsService
import alternativa.tanks.utils.createTextureAnimation
import com.minofen.redux.model.ReduxToModelGateway
import projects.tanks.multiplatform.battlefield.models.battle.dom.DominationModelBase
import projects.tanks.multiplatform.battlefield.models.battle.dom.common.point.ClientPointData
import projects.tanks.multiplatform.battlefield.models.battle.dom.common.point.ControlPointState
import projects.tanks.multiplatform.battlefield.models.battle.dom.common.resources.DominationResources
import projects.tanks.multiplatform.battleservice.BattleMode
import projects.tanks.multiplatform.battleservice.model.battle.team.BattleTeam
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.battle.statistics.BattleStatisticsAction
import tanks.material.paint.texture.SingleTextureMaterial

class DominationModel : DominationModelBase(), ObjectUnloadListener, TankEntityCreationListener,
        BattleRestartListener, ObjectLoadPostListener, PacketLoadedListener, GameModeCreationListener {

    private val battleService: BattleService by ServiceDelegate()
    /**
     * Reads the GameMode that onGameModeCreated stored, so it can only be used after that callback
     * has run.
     */
    private val tanksOnField: TanksOnFieldRegistry
        get() = getMandatoryData(GameMode::class).tanksOnField

    private var localTank: BattleEntity? = null
    private val gateway: ReduxToModelGateway<TOState> by ServiceDelegate()
    private val lightingEffectsService by ServiceDelegate<ILightingEffectsService>()
    /**
     * Indexed by server point id, so each id must equal the point's position in initParam.points.
     * The list is replaced as a whole, never changed in place.
     */
    private var keyPoints: List<KeyPoint> = emptyList()

    /**
     * Available only after objectLoadedPost has stored the Sounds instance.
     */
    private val sounds: Sounds
        get() = getMandatoryData(Sounds::class)

    /**
     * Stores the GameMode component so tanksOnField can reach it. It also attaches the mine
     * restriction checker, giving it the client-scaled radius and the raw point data.
     */
    override fun onGameModeCreated(entity: BattleEntity) {
        val cc = initParam
        val gameMode = entity.getComponent(GameMode::class)
        putData(GameMode::class, gameMode)
        entity.createComponent(MineRestrictionCheckerComponent::class) {
            init(cc.minesRestrictionRadius.toClientScale(), cc.points)
        }
    }

    /**
     * Depends on objectLoadedPost having stored AllBeamProperties. The local tank's component
     * receives the keyPoints list as it is at this moment, so a tank created before initKeyPoints
     * would get the empty list.
     */
    override fun onTankEntityCreated(tank: BattleEntity, isLocal: Boolean) {
        val allBeamProperties = getMandatoryData(AllBeamProperties::class)
        tank.createComponent(BeamEffectComponent::class) {
            init(allBeamProperties)
        }
        if (isLocal) {
            localTank = tank
            val keypointTriggerRadius = initParam.keypointTriggerRadius.toClientScale()
            val keypointVisorHeight = initParam.keypointVisorHeight
            tank.createComponent(DominationTankComponent::class) {
                init(keyPoints, keypointTriggerRadius, keypointVisorHeight)
            }
        }
    }

    /**
     * initKeyPoints comes first so keyPoints is filled before any tank component or packet replay
     * uses it.
     */
    override fun objectLoadedPost() {
        initKeyPoints()

        val world = battleService.world
        val effectsTexturesRegistry = world.effectsTexturesRegistry
        val allBeamProperties = AllBeamProperties(effectsTexturesRegistry, initParam.resources)
        putData(AllBeamProperties::class, allBeamProperties)

        val sounds = Sounds(initParam.sounds, world.audio)
        putData(Sounds::class, sounds)
    }

    /**
     * Replays the zone occupancy from the initial snapshot as enter messages. It does not
     * increment tanksCount, because createKeyPoint already set it from tankIds.size. Tanks missing
     * from the registry return null and get no message.
     */
    override fun onPacketLoaded() {
        for (tankPoint in initParam.points) {
            val keyPoint = keyPoints[tankPoint.id]
            for (tankId in tankPoint.tankIds) {
                val tank = tanksOnField.getTank(tankId.toLong())
                tank?.send(EnterPointZoneMessage(keyPoint))
            }
        }
    }

    /**
     * The states and names lists keep the order of the points, so later UpdateControlPoint actions
     * can address a point by the same id.
     */
    private fun initKeyPoints() {
        val states = initParam.points.map { (it.state) }
        val names = initParam.points.map { it.name }
        gateway.dispatch(BattleStatisticsAction.SetControlPoints(states, names))
        keyPoints = initParam.points.map { createKeyPoint(it, initParam.resources) }
    }

    /**
     * Each point gets its own cloned pedestal and upper device meshes and its own materials, built
     * from the shared resources. The new point is then seeded with the server snapshot: its tank
     * count, capture state, progress and active flag.
     */
    private fun createKeyPoint(clientPointData: ClientPointData, resources: DominationResources): KeyPoint {
        val data = lightingEffectsService.getLightForMode(BattleMode.CP)
        val redPedestal = getPedestalMaterial(resources.pointResources.redPedestalTexture)
        val bluePedestal = getPedestalMaterial(resources.pointResources.bluePedestalTexture)
        val neutralPedestal = getPedestalMaterial(resources.pointResources.neutralPedestalTexture)
        // Takes only the first object of each model resource and casts it to Mesh.
        val pedestalMesh = resources.pointResources.pedestal.objects[0].clone() as Mesh
        val upperDeviceMesh = resources.pointResources.upperDevice.objects[0].clone() as Mesh
        val effectsTexturesRegistry = battleService.world.effectsTexturesRegistry
        var textureAnimation = createTextureAnimation(
                battleService.world.effectsTexturesRegistry.get(resources.pointResources.rayTip.data),
                resources.pointResources.rayTip)
        val rayMaterial = SegmentMaterial(effectsTexturesRegistry.get(initParam.resources.pointResources.ray.data,
                repeat = true, transparent = true))
        val view = KeyPointView(
                effectsTexturesRegistry,
                clientPointData.name,
                data, pedestalMesh, upperDeviceMesh,
                rayMaterial,
                redPedestal, bluePedestal, neutralPedestal,
                textureAnimation, resources)
        val keyPointSoundEffects = KeyPointSoundEffects(initParam.sounds.pointScoreIncreasingSound,
                initParam.sounds.pointScoreDecreasingSound, battleService.world.audio)
        val keyPoint = KeyPoint(clientPointData.name, clientPointData.position, battleService.world,
                keyPointSoundEffects, view)
        keyPoint.tanksCount = clientPointData.tankIds.size
        keyPoint.captureState = clientPointData.state
        keyPoint.setServerProgressData(clientPointData.score, clientPointData.scoreChangeRate)
        keyPoint.active = clientPointData.active
        return keyPoint
    }

    /**
     * Wraps a registry texture in a single-texture material; createKeyPoint calls this once for
     * each team colour.
     */
    private fun getPedestalMaterial(imageResource: TextureResource): Material {
        val texture = battleService.world.effectsTexturesRegistry.get(imageResource.data)
        return SingleTextureMaterial(texture)
    }

    /**
     * The points are reset before the list is cleared, because resetPoints walks the current
     * keyPoints.
     */
    override fun objectUnloaded() {
        resetPoints()
        localTank = null
        keyPoints = emptyList()
    }

    /**
     * The count changes even if the tank is not in the registry; in that case only the message is
     * skipped.
     */
    override fun tankEnteredPointZone(pointId: Int, tankId: Long) {
        val keyPoint = keyPoints[pointId]
        ++keyPoint.tanksCount
        val tank = tanksOnField.getTank(tankId)
        tank?.send(EnterPointZoneMessage(keyPoint))
    }

    override fun tankLeftPointZone(pointId: Int, tankId: Long) {
        val keyPoint = keyPoints[pointId]
        --keyPoint.tanksCount
        val tank = tanksOnField.getTank(tankId)
        tank?.send(LeavePointZoneMessage)
    }

    /**
     * Progress and its rate of change come from the server, and KeyPoint handles the interpolation
     * between updates.
     */
    override fun setPointProgress(pointId: Int, progress: Float, progressSpeed: Float) {
        keyPoints[pointId].setServerProgressData(progress, progressSpeed)
    }

    /**
     * The store is updated first, and the previous state is read before it is overwritten.
     * Neutralization is reported for the team that held the point; for example, RED to NEUTRAL
     * gives BattleTeam.RED.
     */
    override fun setPointState(pointId: Int, state: ControlPointState) {
        gateway.dispatch(BattleStatisticsAction.UpdateControlPoint(pointId, state))

        val keyPoint = keyPoints[pointId]
        val lastState = keyPoint.captureState
        keyPoint.captureState = state
        // In this branch the previous state must be RED or BLUE, because getBattleTeam throws on
        // NEUTRAL. The neutralized sound plays only for active points, while the capture sound in
        // the other branch plays regardless of activity.
        if (state === ControlPointState.NEUTRAL) {
            val team = getBattleTeam(lastState)
            if (keyPoint.active) {
                sounds.playNeutralizedSound(team)
            }
            Model.currentObject.adapt(IDominationSpecificModel::class).onPointNeutralized(keyPoint, lastState, team)
        } else {
            val team = getBattleTeam(keyPoint.captureState)
            sounds.playCapturingSound(team)
            Model.currentObject.adapt(IDominationSpecificModel::class).onPointCaptured(keyPoint, team)
        }
    }

    /**
     * The point is marked active before the specific model is notified, so that model sees the new
     * flag. The activation sound plays only on the switch to active.
     */
    override fun onPointActiveStateChanged(id: Int, active: Boolean, immediately: Boolean) {
        val keyPoint = keyPoints[id]
        keyPoint.active = active
        Model.currentObject.adapt(IDominationSpecificModel::class).pointActiveStateChanged(keyPoint)
        if (active) {
            sounds.playPointActivationSound()
        }
    }

    /**
     * Shared by unload, battle restart and battle stop; it resets the KeyPoint objects but keeps
     * the list.
     */
    private fun resetPoints() {
        for (keyPoint in keyPoints) {
            keyPoint.reset()
        }
    }

    /**
     * The capture start and stop sounds depend only on the team, with no point lookup.
     */
    override fun pointCaptureStarted(team: BattleTeam) {
        sounds.playCaptureStartSound(team)
    }

    override fun pointCaptureStopped(team: BattleTeam) {
        sounds.playCaptureStopSound(team)
    }

    override fun onBattleRestart() {
        resetPoints()
    }

    override fun stopBattle() {
        resetPoints()
    }

    /**
     * Only RED and BLUE map to a team; NEUTRAL and any other state throw a RuntimeException.
     */
    private fun getBattleTeam(controlPointState: ControlPointState): BattleTeam {
        return when (controlPointState) {
            ControlPointState.BLUE -> BattleTeam.BLUE
            ControlPointState.RED -> BattleTeam.RED
            ControlPointState.NEUTRAL ->
                throw RuntimeException("Wrong controlPointState $controlPointState")
            else -> {
                throw RuntimeException("Wrong controlPointState $controlPointState")
            }
        }
    }

}
