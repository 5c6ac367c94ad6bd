/*
 * Client-side logic for point-based battle modes, where flags or a ball move between team points.
 * Server calls such as flagTaken, dropFlag, flagDelivered and exileFlag update the CommonFlag
 * objects kept in `flags`. They attach or detach those flags on tank entities through messages,
 * report through FlagNotification and send owner changes to the Redux statistics state. Team
 * points are stored on load, and each point's init call places its pedestal and two world
 * triggers: one that blocks mine placement and one that forces a tank state correction. The
 * component from onGameModeCreated must be stored before anything reads `tanksOnField` or updates
 * the target evaluators. objectLoadedPost must fill `pointDatas` before initFlag runs.
 */
package alternativa.tanks.models.battle.pointbased

import alternativa.ServiceDelegate
import alternativa.client.model.ObjectLoadPostListener
import alternativa.client.model.ObjectUnloadListener
import alternativa.client.model.impl.Model
import alternativa.client.type.IGameObject
import alternativa.engine3d.core.Object3D
import alternativa.engine3d.materials.Material
import alternativa.engine3d.objects.mesh.Mesh
import alternativa.math.Vector3
import alternativa.physics.Body
import alternativa.physics.collision.CollisionDetector
import alternativa.resources.types.Tanks3DSResource
import alternativa.resources.types.TextureResource
import alternativa.tanks.battle.BattleService
import alternativa.tanks.battle.TanksOnFieldRegistry
import alternativa.tanks.battle.events.TankAddedToBattleMessage
import alternativa.tanks.battle.modes.GameModePointBased
import alternativa.tanks.battle.modes.getGameModeEntity
import alternativa.tanks.battle.objects.tank.ClientTankState
import alternativa.tanks.battle.isSameTeam
import alternativa.tanks.battle.objects.tank.components.LockInventoryMessage
import alternativa.tanks.battle.objects.tank.components.TankComponent
import alternativa.tanks.battle.objects.tank.components.UnlockInventoryMessage
import alternativa.tanks.battle.objects.tank.components.teamType
import alternativa.tanks.battle.objects.tank.messages.ClientTankStateMessage
import alternativa.tanks.battle.objects.tank.messages.FullStateCorrectionMessage
import alternativa.tanks.battle.weapons.effects.segment.SegmentMaterial
import alternativa.tanks.bonuses.ParachuteMeshData
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.EntityConfigCollector
import alternativa.tanks.models.battle.FlagNotification
import alternativa.tanks.models.battle.GameModeConfigProvider
import alternativa.tanks.models.battle.GameModeCreationListener
import alternativa.tanks.models.battle.battlefield.BattleModel
import alternativa.tanks.models.battle.battlefield.event.BattleRestartListener
import alternativa.tanks.models.battle.battlefield.mine.IBattleMinesModel
import alternativa.tanks.models.battle.ctf.AttachFlagMessage
import alternativa.tanks.models.battle.ctf.CtfFlagCarrier
import alternativa.tanks.models.battle.ctf.DetachFlagMessage
import alternativa.tanks.models.battle.ctf.FlagBaseTrigger
import alternativa.tanks.models.battle.ctf.FlagBaseTriggerListener
import alternativa.tanks.models.battle.ctf.LocalCtfFlagCarrier
import alternativa.tanks.models.battle.flag.Ball
import alternativa.tanks.models.battle.flag.CommonFlag
import alternativa.tanks.models.battle.flag.Flag
import alternativa.tanks.models.battle.flag.FlagFlyingData
import alternativa.tanks.models.battle.flag.FlagMode
import alternativa.tanks.models.battle.flag.asCliFlagState
import alternativa.tanks.models.battle.rugby.BallExplosion
import alternativa.tanks.models.domination.hud.KeyPointView
import alternativa.tanks.models.inventory.SupplyType
import alternativa.tanks.models.tank.event.TankEntityCreationListener
import alternativa.tanks.models.teamlight.ModeLight
import alternativa.tanks.services.lightingeffects.ILightingEffectsService
import alternativa.tanks.utils.createTextureAnimation
import com.minofen.redux.model.ReduxToModelGateway
import projects.tanks.multiplatform.battlefield.models.battle.dom.common.resources.PointResources
import projects.tanks.multiplatform.battlefield.models.battle.pointbased.ClientTeamPoint
import projects.tanks.multiplatform.battlefield.models.battle.pointbased.PointBasedBattleModelBase
import projects.tanks.multiplatform.battlefield.models.battle.pointbased.flag.ClientFlag
import projects.tanks.multiplatform.battlefield.models.battle.pointbased.flag.ClientFlagFlyingData
import projects.tanks.multiplatform.battlefield.models.battle.pointbased.flag.FlagState
import projects.tanks.multiplatform.battleservice.BattleMode
import projects.tanks.multiplatform.battleservice.model.battle.team.BattleTeam
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.battle.statistics.BattleStatisticsAction
import tanks.material.paint.texture.SingleTextureMaterial

class PointBasedBattleModel : PointBasedBattleModelBase(), FlagBaseTriggerListener, ObjectLoadPostListener,
        ObjectUnloadListener, TankEntityCreationListener, BattleRestartListener, IPointBaseMode,
        GameModeConfigProvider, GameModeCreationListener {
    private val battleService: BattleService by ServiceDelegate(BattleService::class)
    private val lightingEffectsService: ILightingEffectsService by ServiceDelegate(ILightingEffectsService::class)
    private val gateway: ReduxToModelGateway<TOState> by ServiceDelegate(ReduxToModelGateway::class)

    /**
     * Keyed by flag id and holds both Flag and Ball instances; only initFlag and initBall add
     * entries, and getFlag throws for ids missing here.
     */
    private val flags = hashMapOf<Int, CommonFlag>()
    /**
     * Keyed by team point id; initFlag looks a flag up here by its flag id, so each flag needs a
     * point with the same id.
     */
    private val pointDatas = hashMapOf<Int, ClientTeamPoint>()
    /**
     * Holds both the mine-protection triggers and the team-point triggers, so a battle restart
     * resets both kinds.
     */
    private val triggers = arrayListOf<FlagBaseTrigger>()
    /**
     * Only the local player's tank, set in onTankEntityCreated; it decides local versus remote
     * carrying and whether the target evaluators are updated.
     */
    private var localTank: BattleEntity? = null
    /**
     * Passed by value into LocalCtfFlagCarrier when the local tank is created, so later changes
     * here do not reach an existing carrier.
     */
    private var flagPickupLockDuration = FLAG_PICKUP_LOCK_DURATION
    /**
     * Reads the GameModePointBased component stored by onGameModeCreated, so it is usable only
     * after that call.
     */
    private val tanksOnField: TanksOnFieldRegistry get() = getMandatoryData(GameModePointBased::class).tanksOnField
    private val flagNotification: FlagNotification
        get() = currentObject.adapt(FlagNotification::class)

    /**
     * Registers a config that creates the GameModePointBased component from this object's mode;
     * the created entity later comes back through onGameModeCreated.
     */
    override fun collectGameModeConfig(collector: EntityConfigCollector) {
        val mode = currentObject.adapt(IPointBaseModeInner::class).mode

        collector.addConfig {
            it.createComponent(GameModePointBased::class) {
                init(mode)
            }
        }
    }

    override fun objectLoadedPost() {
        val gameMode = battleService.world.getGameModeEntity()
        // Listens for tanks joining, so that a flag already carried by a late tank gets attached
        // to it.
        gameMode.on(TankAddedToBattleMessage::class, 0, false, getFunctionWrapper(::tankAddedToBattle))
        for (pointData in initParam.teamPoints) {
            pointDatas[pointData.id] = pointData
        }
        currentObject.adapt(FlagMode::class).init(initParam.flags, initParam.teamPoints)
        // Rugby uses a pickup lock of 200; every other mode uses 5000.
        flagPickupLockDuration = if (currentObject.adapt(BattleModel::class).battleMode == BattleMode.RUGBY) BALL_PICKUP_LOCK_DURATION else FLAG_PICKUP_LOCK_DURATION
    }

    override fun getPoints(): List<ClientTeamPoint> {
        return initParam.teamPoints
    }

    override fun getFlags(): List<ClientFlag> {
        return initParam.flags
    }

    override fun initFlag(clientFlag: ClientFlag, team: BattleTeam, flagModel: Tanks3DSResource, flagTexture: TextureResource) {
        // The `!!` throws when no team point shares the flag's id.
        val pointData = pointDatas[clientFlag.flagId]!!
        val flag = createFlag(clientFlag.flagId, pointData.flagBasePosition, team, flagModel, flagTexture)
        flags[clientFlag.flagId] = flag

        initialFlagNotifications(clientFlag, flag)
    }

    /**
     * Builds the ball without a position. While the battle is active, it replays the server state:
     * a falling ball in the DROPPED state is dropped along its flight with point id 0, any other
     * falling ball is thrown, and a resting EXILED ball signals readiness for a face-off.
     */
    override fun initBall(
        clientBall: ClientFlag,
        team: BattleTeam,
        model: Tanks3DSResource,
        parachuteMeshData: ParachuteMeshData,
        mode: BattleMode,
        radius: Float
    ): Ball {
        val pedestal3D = createObject3D(model)
        val ball = createBall(
            clientBall.flagId,
            CommonFlag.NO_POSITION,
            team,
            pedestal3D,
            parachuteMeshData,
            radius,
            getFunctionWrapper(::onBallTouched))
        // The state is set before initialFlagNotifications, which branches on the server state of
        // the same ball.
        ball.state = clientBall.state.asCliFlagState()
        flags[clientBall.flagId] = ball
        initialFlagNotifications(clientBall, ball)

        if (battleService.isBattleActive) {
            if (clientBall.fallingData.falling) {
                if (clientBall.state == FlagState.DROPPED) {
                    dropFlyingFlag(clientBall.flagId, 0, clientBall.fallingData)
                } else {
                    throwFlyingFlag(clientBall.flagId, clientBall.fallingData)
                }
            } else if (clientBall.state == FlagState.EXILED) {
                flagNotification.notifyReadyToFaceOff()
            }
        }
        return ball
    }

    /**
     * Any tank touching the ball gets a full state correction, but the server hears about the
     * touch only while the ball is flying.
     */
    private fun onBallTouched(ball: Ball, body: Body) {
        (body.tank as BattleEntity).send(FullStateCorrectionMessage)
        if (ball.flyingData.isFlying) {
            server.ballTouched(ball.id)
        }
    }

    /**
     * A DROPPED flag gets the dropped GUI and is placed at its position when one is given. A
     * CARRIED flag is attached to its carrier when a carrier id is given. Other states change
     * nothing here.
     */
    private fun initialFlagNotifications(
        flagData: ClientFlag,
        flag: CommonFlag
    ) {
        if (flagData.state == FlagState.DROPPED) {
            flagNotification.guiShowFlagDropped(flag)
            flagData.flagPosition?.let { flag.dropAt(it) }
        } else if (flagData.state == FlagState.CARRIED) {
            flagNotification.guiShowFlagCarried(flag)
            flagData.flagCarrierId?.let { setRemoteFlagCarrier(flag, it) }
        }
    }

    /**
     * Uses a clone of the base position for the pedestal and the triggers rather than the vector
     * held in pointData.
     */
    override fun initPoint(pointData: ClientTeamPoint, pedestal3D: Tanks3DSResource, pedestalTexture: TextureResource?) {
        val pedestal = createObject3D(pedestal3D, pedestalTexture)
        val position = pointData.flagBasePosition.clone()
        pedestal.setPosition(position)
        battleService.world.addObject(pedestal)
        initPointCommon(position)
    }

    /**
     * Builds a KeyPointView from team-coloured pedestal materials, a ray material and an animated
     * ray tip. The view is shown active without a progress indicator, and then the shared trigger
     * setup runs.
     */
    override fun initNewStylePoint(pointData: ClientTeamPoint, pointResources: PointResources, modeLight: ModeLight) {
        // Takes the first object of each resource and fails with a cast error if it is not a Mesh.
        val pedestal = pointResources.pedestal.objects[0].clone() as Mesh
        val upperPart = pointResources.upperDevice.objects[0].clone() as Mesh
        val registry = battleService.world.effectsTexturesRegistry
        val flagTipAnimation = createTextureAnimation(
                texture = battleService.world.effectsTexturesRegistry.get(pointResources.rayTip.data),
                resource = pointResources.rayTip)
        val lightMaterial = SegmentMaterial(registry.get(pointResources.ray.data, false, true, true))
        val redPedestalMaterial = getPedestalMaterial(pointResources.redPedestalTexture)
        val bluePedestalMaterial = getPedestalMaterial(pointResources.bluePedestalTexture)
        val neutralPedestalMaterial = getPedestalMaterial(pointResources.neutralPedestalTexture)

        val view = KeyPointView(
                textureResourcesRegistry = battleService.world.effectsTexturesRegistry,
                pointName = pointData.id.toString(),
                modeLight = modeLight,
                pedestalMesh = pedestal,
                upperDeviceMesh = upperPart,
                rayMaterial = lightMaterial,
                redMaterial = redPedestalMaterial,
                blueMaterial = bluePedestalMaterial,
                neutralMaterial = neutralPedestalMaterial,
                centralRayTipAnimation = flagTipAnimation,
                withProgressIndicator = false
        )
        view.addToWorld(battleService.world, pointData.flagBasePosition)
        view.setActiveState(true)
        initPointCommon(pointData.flagBasePosition)
    }

    private fun getPedestalMaterial(imageResource: TextureResource): Material {
        val texture = battleService.world.effectsTexturesRegistry.get(imageResource.data)
        return SingleTextureMaterial(texture)
    }

    /**
     * Every point gets two triggers: a mine-protection zone sized by the mines model, and a
     * team-point zone of radius 200 that calls teamPointTouched.
     */
    private fun initPointCommon(position: Vector3) {
        addMineProtectedZone(position)
        val trigger = FlagBaseTrigger(
            position,
            TEAM_POINT_EQUIVALENT_RADIUS,
            FlagBaseTriggerListenerSimplifier(getFunctionWrapper(::teamPointTouched)) as FlagBaseTriggerListener,
            battleService.world.collisionDetector as CollisionDetector
        )
        triggers.add(trigger)
        battleService.world.addTrigger(trigger)
    }

    /**
     * The listener is this object adapted to FlagBaseTriggerListener, which this class implements
     * through onEnterFlagBaseZone and onLeaveFlagBaseZone, so entering the zone locks mines on the
     * local tank.
     */
    override fun addMineProtectedZone(basePosition: Vector3) {
        val minesModel = currentObject.adapt(IBattleMinesModel::class)
        val flagBaseTriggerListener = currentObject.adapt(FlagBaseTriggerListener::class)
        val trigger = FlagBaseTrigger(
            center = basePosition,
            radius = minesModel.minDistanceFromBase,
            flagBaseTriggerListener = flagBaseTriggerListener,
            collisionDetector = battleService.world.collisionDetector as CollisionDetector
        )
        triggers.add(trigger)
        battleService.world.addTrigger(trigger)
    }

    /**
     * Sends a full state correction to the tank entity that owns the touching body.
     */
    private fun teamPointTouched(tankBody: Body) {
        (tankBody.tank as BattleEntity).send(FullStateCorrectionMessage)
    }

    /**
     * An explicit texture wins. Without one, the resource's own texture for object 0 is used, and
     * an Error is thrown if it has none.
     */
    private fun createObject3D(resource: Tanks3DSResource, texture: TextureResource? = null): Object3D {
        val pedestal = (resource.objects[0] as Mesh).clone() as Mesh
        pedestal.material = texture?.let {
            SingleTextureMaterial(battleService.world.effectsTexturesRegistry.get(it.data))
        } ?: SingleTextureMaterial(resource.getTextureResourceForObject(0) ?: throw Error("Texture not found"))
        return pedestal
    }

    /**
     * The flag light always comes from the CTF mode light, whatever the current mode is.
     */
    private fun createFlag(
            id: Int,
            basePosition: Vector3,
            team: BattleTeam,
            flagModel: Tanks3DSResource,
            flagTexture: TextureResource
    ): CommonFlag {
        val light = lightingEffectsService.getLightForMode(BattleMode.CTF)
        val position = basePosition.clone()
        // Lifts the flag above its base; a base at z = 100 puts the flag at z = 180.
        position.z += FLAG_ACCENDING
        val textureTexturesRegistry = battleService.world.effectsTexturesRegistry
        val texture = textureTexturesRegistry.get(flagTexture.data)
        val flagMesh = flagModel.objects[0].clone() as Mesh
        return Flag(id, team, light, battleService.world, position, textureTexturesRegistry, flagMesh, texture)
    }

    private fun createBall(
            id: Int,
            currentPosition: Vector3,
            team: BattleTeam,
            ballObject: Object3D,
            parachuteData: ParachuteMeshData,
            radius: Float,
            onBallTouched: (Ball, Body) -> Unit
    ): Ball {
        // Balls also take the CTF light.
        val light = lightingEffectsService.getLightForMode(BattleMode.CTF)
        return Ball(
            id,
            team,
            currentPosition,
            ballObject,
            light,
            battleService.world,
            parachuteData,
            radius,
            onBallTouched
        )
    }

    /**
     * Every tank can carry a flag. The local tank also gets a LocalCtfFlagCarrier, which receives
     * an array copy of the flags known at this moment, so flags added later are not in it.
     */
    override fun onTankEntityCreated(tank: BattleEntity, isLocal: Boolean) {
        tank.createComponent(CtfFlagCarrier::class)

        if (isLocal) {
            localTank = tank

            val model = currentObject
            val localCarrier = tank.createComponent(LocalCtfFlagCarrier::class) {
                init(
                    flagPickupLockDuration = this@PointBasedBattleModel.flagPickupLockDuration,
                    flags = this@PointBasedBattleModel.flags.values.toTypedArray(),
                    dropCallback = {
                        Model.currentObject = model
                        try {
                            server.dropFlagCommand()
                        } finally {
                            Model.popObject()
                        }
                        gateway.dispatch(BattleStatisticsAction.ResetFlagOrBallOwner(tank.userId))
                    }
                )
            }
            tank.on(ClientTankStateMessage::class) {
                // ACTIVE refreshes the FlagMode pickup trigger for the local carrier, DEAD marks
                // the flag as not taken in the statistics, and other states are ignored.
                when (it.state) {
                    ClientTankState.ACTIVE -> model.adapt(FlagMode::class).updateFlagTrigger(localCarrier)
                    ClientTankState.DEAD -> gateway.dispatch(BattleStatisticsAction.SetFlagTaken(false))
                    else -> {
                    }
                }
            }
        }
    }

    /**
     * Uses the same push, call and pop pattern as the drop callback, so the server call targets
     * this object.
     */
    override fun forceDropFlag() {
        val model = currentObject
        Model.currentObject = model
        try {
            server.dropFlagCommand()
        } finally {
            Model.popObject()
        }
    }

    /**
     * Ignores unknown ids and flags already exiled. The position is read before exile so that the
     * explosion appears where the flag was, and the effects and notifications run only while the
     * battle is active.
     */
    override fun exileFlag(id: Int) {
        val flag = flags[id]
        if (flag != null && flag.state != alternativa.tanks.models.battle.flag.FlagState.EXILED) {
            // TMP_VECTOR is one shared scratch vector in the companion, overwritten on every
            // exile.
            flag.readPosition(TMP_VECTOR)
            flag.exile()
            if (battleService.isBattleActive) {
                flagNotification.notifyFlagExiled(flag)
                currentObject.adapt(BallExplosion::class).createExplosionEffect(TMP_VECTOR)
                currentObject.adapt(FlagNotification::class).notifyReadyToFaceOff()
            }
        }
    }

    /**
     * Disposes each flag and empties all state, so a reload starts from scratch.
     */
    override fun objectUnloaded() {
        for (flag in flags.values) {
            flag.dispose()
        }
        flags.clear()
        triggers.clear()
        pointDatas.clear()
        localTank = null
    }

    /**
     * Uses getValue, so an unknown flag id throws NoSuchElementException instead of returning
     * null.
     */
    private fun getFlag(flagId: Int) = flags.getValue(flagId)

    /**
     * A flag taken by a tank that is not on the field is only hidden, with no statistics or
     * notification. Otherwise the owner is recorded, the flag is attached as local or remote
     * depending on localTank, and observers are notified.
     */
    override fun flagTaken(flagId: Int, tankId: Long) {
        val flag = getFlag(flagId)
        flag.stopFalling()
        val tank = tanksOnField.getTank(tankId)
        if (tank == null) {
            flag.hide()
        } else {
            gateway.dispatch(BattleStatisticsAction.SetFlagOrBallOwner(tankId))
            if (localTank == tank) {
                setLocalFlagCarrier(flag, tank)
            } else {
                setRemoteFlagCarrier(flag, tankId)
            }
            flagNotification.notifyFlagTaken(flag, tank)
        }
    }

    private fun tankAddedToBattle(m: TankAddedToBattleMessage) {
        // Matches by the tank's TankComponent id, the same id that setRemoteFlagCarrier stored
        // when the carrier was absent and the flag was hidden.
        val flag = flags.values.find { it.carrierId == m.tank.userId }
        if (flag != null) {
            setRemoteFlagCarrier(flag, m.tank.userId)
        }
    }

    /**
     * The returning tank may be null or not on the field; either way the notification gets a null
     * entity.
     */
    override fun returnFlagToBase(flagId: Int, tank: IGameObject?) {
        val flag = getFlag(flagId)
        returnFlag(flag)
        val entity = tank?.let { tanksOnField.getTank(it.id) }
        flagNotification.notifyFlagReturned(flag, entity)
    }

    override fun dropFlag(flagId: Int, position: Vector3) {
        val flag = getFlag(flagId)

        // Clears the statistics owner while carrierId still names the carrier, before detaching.
        flag.carrierId?.let { gateway.dispatch(BattleStatisticsAction.ResetFlagOrBallOwner(it)) }

        // Dropping an exiled flag counts as a face-off at the drop position.
        if (flag.state == alternativa.tanks.models.battle.flag.FlagState.EXILED) flagNotification.notifyFlagFacedOff(flag, position)

        detachFlag(flag) { tank ->
            flagNotification.notifyFlagDropped(flag, tank)
        }

        setupTargetEvaluatorsAfterFlagDrop(flag)
        flag.dropAt(position)
        flagNotification.guiShowFlagDropped(flag)
    }

    /**
     * Copies the server flight data with the given point id, and reports the face-off at the
     * flight's final point.
     */
    override fun dropFlyingFlag(id: Int, pointId: Int, fallingData: ClientFlagFlyingData) {
        val flyingData = FlagFlyingData()
        flyingData.applyCopyOf(fallingData, pointId)
        val flag = getFlag(id)

        detachFlag(flag) { tank -> flagNotification.notifyFlagDroppedFlying(flag, tank) }

        setupTargetEvaluatorsAfterFlagDrop(flag)
        flag.dropFlying(flyingData)
        flagNotification.notifyFlagFacedOff(flag, flyingData.getFinalPoint())
        flagNotification.guiShowFlagDropped(flag)
    }

    /**
     * Unlike dropFlyingFlag, this forces the FLYING state and reports no face-off.
     */
    override fun throwFlyingFlag(id: Int, clientFlagFlyingData: ClientFlagFlyingData) {
        val fallingData = FlagFlyingData()
        fallingData.applyCopyOf(clientFlagFlyingData, id)
        val flag = getFlag(id)

        detachFlag(flag) { tank -> flagNotification.notifyFlagThrownFlying(flag, tank) }

        setupTargetEvaluatorsAfterFlagDrop(flag)
        flag.dropFlying(fallingData, alternativa.tanks.models.battle.flag.FlagState.FLYING)
        flagNotification.guiShowFlagDropped(flag)
    }

    /**
     * Clears the evaluator carrier for the flag, but only once a local tank exists.
     */
    private fun setupTargetEvaluatorsAfterFlagDrop(flag: CommonFlag) {
        if (localTank != null) {
            setFlagCarrierForEvaluators(flag, null)
        }
    }

    /**
     * returnFlag runs first, then the deliverer, if it is on the field, is told to detach and its
     * ownership is cleared in the statistics.
     */
    override fun flagDelivered(flagId: Int, baseId: Int, delivererTankId: Long) {
        val flag = getFlag(flagId)

        returnFlag(flag)

        val tank = tanksOnField.getTank(delivererTankId)
        if (tank != null) {
            tank.send(DetachFlagMessage)
            flagNotification.notifyFlagDelivered(flag, tank)
            gateway.dispatch(BattleStatisticsAction.ResetFlagOrBallOwner(tank.userId))
        }
    }

    /**
     * The mine supply stays locked on the local tank while it is inside a mine-protection zone;
     * onLeaveFlagBaseZone unlocks it.
     */
    override fun onEnterFlagBaseZone(body: Body) {
        localTank?.apply {
            send(LockInventoryMessage(2, SupplyType.MINE))
        }
    }

    override fun onLeaveFlagBaseZone(body: Body) {
        localTank?.apply {
            send(UnlockInventoryMessage(2, SupplyType.MINE))
        }
    }

    /**
     * Sends every flag home and resets every trigger in `triggers` before signalling readiness for
     * a face-off.
     */
    override fun onBattleRestart() {
        for (flag in flags.values) {
            returnFlag(flag)
        }
        for (trigger in triggers) {
            trigger.reset()
        }
        flagNotification.notifyReadyToFaceOff()
    }

    private fun returnFlag(flag: CommonFlag) {
        // Detaching reads flag.carrierId, so it comes before returnToBase.
        detachFlag(flag)

        flag.returnToBase()
        flagNotification.guiShowFlagAtBase(flag)
        setFlagCarrierForEvaluators(flag, null)
    }

    /**
     * Does nothing when the flag has no carrier id or the carrier is not on the field; the block
     * runs only when a carrier entity is found.
     */
    private fun detachFlag(flag: CommonFlag, block: ((BattleEntity) -> Unit)? = null) {
        flag.carrierId
            ?.let { tanksOnField.getTank(it) }
            ?.let { carrier ->
                carrier.send(DetachFlagMessage)
                block?.invoke(carrier)
            }
    }

    /**
     * A local carrier gets the attach message but no evaluator update, unlike
     * setRemoteFlagCarrier.
     */
    private fun setLocalFlagCarrier(flag: CommonFlag, carrier: BattleEntity) {
        carrier.send(AttachFlagMessage.get(flag))
        flag.setLocalCarrier(carrier.userId)
    }

    private fun setRemoteFlagCarrier(flag: CommonFlag, carrierId: Long) {
        // The carrier id is stored even when the tank is absent; the flag then stays hidden until
        // tankAddedToBattle finds that tank.
        flag.setRemoteCarrier(carrierId)
        val carrier = tanksOnField.getTank(carrierId)
        if (carrier == null) {
            flag.hide()
        } else {
            flag.show()
            carrier.send(AttachFlagMessage.get(flag))
            setupTargetEvaluators(flag, carrier)
        }
    }

    private fun setupTargetEvaluators(flag: CommonFlag, carrier: BattleEntity) {
        // Only carriers on the local tank's team are given to the evaluators; with no local tank
        // the check is false.
        if (localTank?.let { isSameTeam(it, carrier) } == true) {
            setFlagCarrierForEvaluators(flag, carrier)
        }
    }

    private fun setFlagCarrierForEvaluators(flag: CommonFlag, carrier: BattleEntity?) {
        getMandatoryData(GameModePointBased::class).setFlagCarrierForEvaluators(flag, carrier)
    }

    private fun isSameTeam(tank: BattleEntity, otherTank: BattleEntity): Boolean {
        return tank.teamType.isSameTeam(otherTank.teamType)
    }

    /**
     * The TankComponent id, compared against the Long tank ids sent by the server.
     */
    private val BattleEntity.userId: Long
        get() = getComponent(TankComponent::class).id

    companion object {
        private const val FLAG_PICKUP_LOCK_DURATION = 5000
        private const val FLAG_ACCENDING = 80
        private const val TEAM_POINT_EQUIVALENT_RADIUS = 200.0f
        private const val BALL_PICKUP_LOCK_DURATION = 200
        private val TMP_VECTOR = Vector3()
    }

    /**
     * Stores the mode component that `tanksOnField` and setFlagCarrierForEvaluators read through
     * getMandatoryData.
     */
    override fun onGameModeCreated(entity: BattleEntity) {
        putData(GameModePointBased::class, entity.getComponent(GameModePointBased::class))
    }
}
