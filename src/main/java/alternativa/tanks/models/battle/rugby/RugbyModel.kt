/*
 * Sets up and runs the client side of a rugby match. On init it builds one ball from the first
 * flag. It places a marker and a goal model at each of the two goal points, and lays a textured
 * square and a mine-protected zone at every other point. Ball events (face-off, take, drop,
 * delivery) then play a positive or negative sound, chosen by whether the event favours the local
 * tank's team, and some of them dispatch HUD messages through the redux gateway. The tank-creation
 * callback fills localTank and the event handlers read it; init creates ball, objectUnloaded
 * releases it, and onBattleFinish resets it if it is still in flight.
 */
package alternativa.tanks.models.battle.rugby

import alternativa.ServiceDelegate
import alternativa.client.model.ObjectUnloadListener
import alternativa.client.model.impl.Model
import alternativa.engine3d.materials.Material
import alternativa.engine3d.objects.mesh.Mesh
import alternativa.engine3d.objects.mesh.builder.GeometryBuilder
import alternativa.math.Vector3
import alternativa.resources.types.SoundResource
import alternativa.resources.types.Tanks3DSResource
import alternativa.tanks.battle.BattleService
import alternativa.tanks.battle.objects.tank.components.teamType
import alternativa.tanks.bonuses.BattleBonusData
import alternativa.tanks.bonuses.ParachuteMeshData
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.battle.FlagNotification
import alternativa.tanks.models.battle.assault.indicator.Marker3D
import alternativa.tanks.models.battle.battlefield.BattleModel
import alternativa.tanks.models.battle.battlefield.event.BattleFinishListener
import alternativa.tanks.models.battle.ctf.LocalCtfFlagCarrier
import alternativa.tanks.models.battle.flag.Ball
import alternativa.tanks.models.battle.flag.CommonFlag
import alternativa.tanks.models.battle.flag.FlagMode
import alternativa.tanks.models.battle.pointbased.IPointBaseMode
import alternativa.tanks.models.battle.pointbased.IPointBaseModeInner
import alternativa.tanks.models.tank.event.TankEntityCreationListener
import alternativa.tanks.services.lightingeffects.ILightingEffectsService
import alternativa.utils.resources.textures.GLTexture
import com.minofen.redux.model.ReduxToModelGateway
import projects.tanks.multiplatform.battlefield.models.battle.pointbased.ClientTeamPoint
import projects.tanks.multiplatform.battlefield.models.battle.pointbased.flag.ClientFlag
import projects.tanks.multiplatform.battlefield.models.battle.pointbased.rugby.RugbyCC
import projects.tanks.multiplatform.battlefield.models.battle.pointbased.rugby.RugbyModelBase
import projects.tanks.multiplatform.battlefield.models.battle.pointbased.rugby.RugbySoundFX
import projects.tanks.multiplatform.battleservice.BattleMode
import projects.tanks.multiplatform.battleservice.model.battle.team.BattleTeam
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.battle.hud.BattleMessageActions
import tanks.client.lobby.redux.battle.hud.BattleMessageContent
import tanks.client.lobby.redux.battle.hud.BattleMessageType
import tanks.material.paint.texture.SingleTextureMaterial

/**
 * One instance receives tank creation, ball events, unload and battle-finish callbacks, and the
 * only state shared between them is the two nullable fields below.
 */
class RugbyModel : RugbyModelBase(), BattleModel, TankEntityCreationListener, FlagNotification, FlagMode, ObjectUnloadListener, BattleFinishListener, IPointBaseModeInner {
    private val gateway: ReduxToModelGateway<TOState> by ServiceDelegate(ReduxToModelGateway::class)
    private val battleService: BattleService by ServiceDelegate(BattleService::class)
    private val lightingService: ILightingEffectsService by ServiceDelegate(ILightingEffectsService::class)
    /**
     * Stays null until the local tank's entity is created; until then notifyFlagTaken plays
     * nothing, while drop and goal handlers fall back to the negative sound.
     */
    private var localTank: BattleEntity? = null
    private var ball: Ball? = null
    override val mode: BattleMode
        get() = BattleMode.RUGBY

    /**
     * Вызывается при выгрузке объекта
     */
    override fun objectUnloaded() {
        // The ball is destroyed before its reference is dropped, so a later init starts from a
        // fresh ball.
        localTank = null
        ball?.destroy()
        ball = null
    }

    override fun init(flags: List<ClientFlag>, points: List<ClientTeamPoint>) {
        // The current object adapted to IPointBaseMode registers the ball, the goal points and the
        // mine-protected zones.
        val mode = Model.currentObject.adapt(IPointBaseMode::class)
        val initParam = initParam
        // Only flags[0] becomes the ball and it gets team NONE; an empty flags list throws
        // IndexOutOfBoundsException here.
        ball = mode.initBall(flags[0], BattleTeam.NONE, initParam.ballModel, createParachuteData(initParam), BattleMode.RUGBY, initParam.ballRadius)
        val map = battleService.world.effectsTexturesRegistry
        val modelLight = lightingService.getLightForMode(BattleMode.RUGBY)
        // Loaded once, so every spawn-zone square built below shares this one material.
        val texture: GLTexture = map.get(initParam.ballSpawnZone.data, false, false, true)
        val material = SingleTextureMaterial(texture)
        for (point in points) {
            // Ids -1 and -2 mark the goals; any other id, of which there may be several, is
            // treated as a ball spawn point.
            when (point.id) {
                BLUE_GOAL_ID -> {
                    Marker3D(map, initParam.bigBlueBallMarker.data, BattleTeam.BLUE, modelLight, point::flagBasePosition).addToScene(battleService.world)
                    mode.initPoint(point, initParam.blueGoalModel)
                }
                RED_GOAL_ID -> {
                    Marker3D(map, initParam.bigRedBallMarker.data, BattleTeam.RED, modelLight, point::flagBasePosition).addToScene(battleService.world)
                    mode.initPoint(point, initParam.redGoalModel)
                }
                else -> {
                    val mesh = createBallSpawnZone(point.flagBasePosition, material)
                    battleService.world.addObject(mesh)
                    mode.addMineProtectedZone(point.flagBasePosition)
                }
            }
        }
    }

    /**
     * Both parachute meshes share one material taken from the outer parachute resource; only the
     * cords use a separate texture.
     */
    private fun createParachuteData(cc: RugbyCC): ParachuteMeshData {
        val parachuteMaterial = getParachuteMaterial(cc.parachuteResource)
        val texture = battleService.world.effectsTexturesRegistry.get(cc.cordResource.data)
        return ParachuteMeshData(
                parachuteOuterMesh = getParachuteMesh(cc.parachuteResource, parachuteMaterial),
                parachuteInnerMesh = getParachuteMesh(cc.parachuteInnerResource, parachuteMaterial),
                cordsMaterial = SingleTextureMaterial(texture)
        )
    }

    /**
     * Object 0 of the resource must be a Mesh, or the cast throws ClassCastException. A texture
     * resource attached to that object wins; otherwise the mesh's own first material is used.
     */
    private fun getParachuteMaterial(resource: Tanks3DSResource): Material {
        val mesh = resource.objects[0] as Mesh
        val material: Material = mesh.getMaterial(0)
        val textureResourceForObject = resource.getTextureResourceForObject(0)
        return if (textureResourceForObject != null) {
            SingleTextureMaterial(textureResourceForObject)
        } else material
    }

    private fun getParachuteMesh(resource: Tanks3DSResource, material: Material): BattleBonusData.MeshData {
        // Works on a clone, so setting the material changes the copy and not the mesh held by the
        // resource.
        val mesh = (resource.objects[0] as Mesh).clone() as Mesh
        mesh.material = material
        return BattleBonusData.MeshData(mesh, material)
    }

    /**
     * Builds a flat square with corners at ±500 in x and y, centred on the position, with UVs
     * spanning the whole texture once.
     */
    private fun createBallSpawnZone(position: Vector3, material: Material): Mesh {
        val builder = GeometryBuilder()
        val A = builder.addVertex(-500.0f, 500.0f, 0.5f, 0.0f, 0.0f)
        val B = builder.addVertex(-500.0f, -500.0f, 0.5f, 0.0f, 1.0f)
        val C = builder.addVertex(500.0f, -500.0f, 0.5f, 1.0f, 1.0f)
        val D = builder.addVertex(500.0f, 500.0f, 0.5f, 1.0f, 0.0f)
        builder.addSurface("default")
                .addQuadFace(D, C, B, A)
        val mesh = Mesh(builder.build())
        mesh.setPosition(position)
        // The mesh is lifted 10 above the point on top of the vertices' local 0.5. For example, a
        // point at z = 100 puts the square at 110.5, given no rotation or scale.
        mesh.z += 10
        mesh.material = material
        return mesh
    }

    override fun onTankEntityCreated(tank: BattleEntity, isLocal: Boolean) {
        if (isLocal) {
            // Only the local tank is kept, and a later local creation overwrites the earlier one.
            localTank = tank
        }
    }

    override fun notifyFlagFacedOff(flag: CommonFlag, position: Vector3) {
        // Shown as a yellow message with no arguments, whichever team is involved.
        gateway.dispatch(BattleMessageActions.AddLocalizedMessage(BattleMessageType.YELLOW, BattleMessageContent.RUGBY_FACE_OFF, arrayOf()))
        playSound(sounds().ballFaceOffSound)
    }

    /**
     * Мяч взят
     */
    override fun notifyFlagTaken(flag: CommonFlag, carrier: BattleEntity) {
        // If the local tank isn't known yet, no sound is played at all.
        localTank?.let {
            val positive = it.teamType == carrier.teamType
            playSoundEmotional(positive, sounds().ballTakePositiveSound, sounds().ballTakeNegativeSound)
        }
    }

    /**
     * Мяч брошен с падением
     */
    override fun notifyFlagThrownFlying(flag: CommonFlag, formerCarrier: BattleEntity) {
        // Always picks the positive drop sound, whoever threw the ball.
        playSoundEmotional(true, sounds().ballDropPositiveSound, sounds().ballDropNegativeSound)
    }

    /**
     * Дропнули мяч
     */
    override fun notifyFlagDropped(flag: CommonFlag, formerCarrier: BattleEntity) {
        // Positive when the ball is lost by the other team. For example, a local RED tank hears
        // the positive sound when a BLUE carrier drops it; with no local tank the result is
        // negative.
        val positive = localTank != null && localTank!!.teamType != formerCarrier.teamType
        playSoundEmotional(positive, sounds().ballDropPositiveSound, sounds().ballDropNegativeSound)
    }

    /**
     * Мяч забит
     */
    override fun notifyFlagDelivered(flag: CommonFlag, deliverer: BattleEntity) {
        // Positive only when the scorer is on the local tank's team.
        val positive = localTank != null && localTank!!.teamType == deliverer.teamType
        playSoundEmotional(positive, sounds().goalPositiveSound, sounds().goalNegativeSound)
        // Any team other than BLUE, including NONE, gets the red goal message.
        if (deliverer.teamType == BattleTeam.BLUE) {
            gateway.dispatch(BattleMessageActions.AddLocalizedMessage(BattleMessageType.BLUE, BattleMessageContent.RUGBY_GOAL_BLUE, arrayOf()))
        } else {
            gateway.dispatch(BattleMessageActions.AddLocalizedMessage(BattleMessageType.RED, BattleMessageContent.RUGBY_GOAL_RED, arrayOf()))
        }
    }

    /**
     * The remaining notifications and GUI hooks have no effect in this mode.
     */
    override fun notifyFlagDroppedFlying(flag: CommonFlag, formerCarrier: BattleEntity) {
    }

    override fun notifyFlagReturned(flag: CommonFlag, tank: BattleEntity?) {
    }

    override fun notifyFlagExiled(flag: CommonFlag) {
    }

    override fun notifyReadyToFaceOff() {
    }

    override fun updateFlagTrigger(localFlagCarrier: LocalCtfFlagCarrier) {
    }

    override fun guiShowFlagDropped(flag: CommonFlag) {
    }

    override fun guiShowFlagAtBase(flag: CommonFlag) {
    }

    override fun guiShowFlagCarried(flag: CommonFlag) {
    }

    override fun onBattleFinish() {
        // Acts only on a ball in flight, stopping its fall and sending it back to base; a ball on
        // the ground or being carried is left as it is.
        ball?.let {
            if (it.flyingData.isFlying) {
                it.stopFalling()
                it.returnToBase()
            }
        }
    }

    override val battleMode: BattleMode
        get() = BattleMode.RUGBY

    /**
     * Reads initParam on every call, so the sound set always matches the current init parameters.
     */
    private fun sounds(): RugbySoundFX {
        return initParam.sounds
    }

    /**
     * Проиграть один из звуков в зависимости от переданного признака в роли `emotion`.
     *
     * @param sound1 позитивное сопровождение успеха
     * @param sound2 негативное сопровождение неуспеха
     */
    private fun playSoundEmotional(emotion: Boolean, sound1: SoundResource, sound2: SoundResource) {
        // A true emotion selects sound1 and a false one selects sound2.
        playSound(if (emotion) sound1 else sound2)
    }

    /**
     * Проиграть звуковую аудио дорожку
     */
    private fun playSound(soundResource: SoundResource) {
        // A new sound object is created and played on each call.
        battleService.world.audio.createSound(soundResource.audioData).play()
    }

    /**
     * The goal ids are negative, while every other id is handled as a ball spawn point in init.
     */
    companion object {

        /**
         * ID точки голевой зоны синей команды
         */
        private const val BLUE_GOAL_ID: Int = -1

        /**
         * ID точки голевой зоны красной команды
         */
        private const val RED_GOAL_ID: Int = -2
    }
}
