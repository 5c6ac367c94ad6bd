package server

import alternativa.math.Vector3
import alternativa.protocol.ProtocolBuffer
import alternativa.resources.types.Tanks3DSResource
import java.util.Properties
import kotlin.math.cos
import kotlin.math.sin
import projects.tanks.multiplatform.battlefield.models.battle.pointbased.ClientTeamPoint
import projects.tanks.multiplatform.battlefield.models.battle.pointbased.PointBasedBattleCC
import projects.tanks.multiplatform.battlefield.models.battle.pointbased.flag.ClientFlag
import projects.tanks.multiplatform.battlefield.models.battle.pointbased.flag.ClientFlagFlyingData
import projects.tanks.multiplatform.battlefield.models.battle.pointbased.flag.FlagFlyPoint
import projects.tanks.multiplatform.battlefield.models.battle.pointbased.flag.FlagState
import projects.tanks.multiplatform.battlefield.models.battle.pointbased.flag.FlyingMode
import projects.tanks.multiplatform.battlefield.models.battle.pointbased.rugby.RugbyCC
import projects.tanks.multiplatform.battlefield.models.battle.pointbased.rugby.RugbySoundFX
import projects.tanks.multiplatform.battlefield.models.user.tank.commands.TurretStateCommand
import projects.tanks.multiplatform.battlefield.types.TankState
import projects.tanks.multiplatform.battleservice.model.battle.team.BattleTeam

/**
 * The start data of rugby in the stand-in's battle, the `battle.rugby.` keys
 * (stubs/server/start-data.properties says what each means).
 */
class RugbyData(
        /** Where the ball lies at the start and after each goal (its spawn zone); 100 = 1 m. */
        val ballPlace: Vector3 = Vector3(0f, 500f, 0f),
        /** The blue team's goal, where the red team scores. */
        val blueGoal: Vector3 = Vector3(0f, -2000f, 0f),
        /** The red team's goal, where the blue team scores. */
        val redGoal: Vector3 = Vector3(0f, 2000f, 0f),
        /** How near (across the ground) a tank comes to the ball to take it, or to a goal to score. */
        val radius: Float = 300f,
        /** The goals a team scores to end the round; 0 for none. */
        val scoreLimit: Int = 0,
        /** The score a goal gives its scorer. */
        val goalScore: Int = 50,
        /** How long after a goal the ball comes back to its spawn zone. */
        val faceOffSeconds: Int = 3,
        /** How far (across the ground) a thrown ball flies, the way the thrower's turret points. */
        val throwDistance: Float = 1000f,
        /** How long a thrown ball flies, in milliseconds. */
        val throwMillis: Int = 1000
) {
    companion object {
        /** Reads the `battle.rugby.` keys of [properties]; a key left out keeps its default. */
        fun read(properties: Properties): RugbyData {
            val defaults = RugbyData()
            fun value(key: String) = properties.getProperty("battle.rugby.$key")?.trim()
            fun place(key: String, default: Vector3) = value(key)?.split(',')?.map { it.trim().toFloat() }
                    ?.let { Vector3(it[0], it[1], 0f) } ?: default
            return RugbyData(
                    ballPlace = place("ballPlace", defaults.ballPlace),
                    blueGoal = place("blueGoal", defaults.blueGoal),
                    redGoal = place("redGoal", defaults.redGoal),
                    radius = value("radius")?.toFloat() ?: defaults.radius,
                    scoreLimit = value("scoreLimit")?.toInt() ?: defaults.scoreLimit,
                    goalScore = value("goalScore")?.toInt() ?: defaults.goalScore,
                    faceOffSeconds = value("faceOffSeconds")?.toInt() ?: defaults.faceOffSeconds,
                    throwDistance = value("throwDistance")?.toFloat() ?: defaults.throwDistance,
                    throwMillis = value("throwMillis")?.toInt() ?: defaults.throwMillis)
        }
    }
}

/**
 * Rugby on the stand-in battle's battlefield ([BattleSpace], a team battle): the battlefield's
 * RugbyModel and PointBasedBattleModel with one ball, the two teams' goals and the ball's spawn
 * zone from the start data ([RugbyData]); the battle's BattleMinesModel keeps mines off the spawn
 * zone.
 *
 * The client reports its tank's state when it touches the ball or a goal ([moved]): a tank takes
 * the lying ball (`flagTaken`), and scores with it at the other team's goal (`flagDelivered`, and
 * [scored] counts it); the ball comes back to its spawn zone after the start data's time
 * (`dropFlag` of a ball the client holds exiled: its face-off). The client's `dropFlagCommand`
 * (the HUD's throw, sent after the tank's full state: its hull's heading and its turret's direction,
 * [turned]) throws the ball the way the turret points (`throwFlyingFlag`, [throwCarried]); it lies
 * where it lands once its flight is over. The carrier's death drops it where the tank is ([dropCarried]).
 * Model and method ids are those of the generated `*ModelBase` and `*ModelServer` classes.
 */
class BattleRugby(
        private val connection: GameConnection,
        private val battlefieldId: Long,
        private val data: RugbyData,
        /** Runs a task under the battle's lock after a delay in milliseconds. */
        private val later: (Long, () -> Unit) -> Unit,
        /** A goal scored by the user of this id. */
        private val scored: (Long) -> Unit
) {

    /** Who carries the ball, or null while it lies at [ballPosition] or waits for its face-off. */
    private var carrierId: Long? = null

    /** Where the ball lies; null while it is carried or waits for its face-off. */
    private var ballPosition: Vector3? = data.ballPlace

    /** Each user's tank where the client last reported it. */
    private val positions = HashMap<Long, Vector3>()

    /** Each user's hull heading (its turn about the vertical, radians) as the client last reported it. */
    private val headings = HashMap<Long, Float>()

    /** The user's turret direction on its hull (radians) as the client last reported it. */
    private var turretDirection = 0f

    private val goals = listOf(ClientTeamPoint(data.blueGoal, BLUE_GOAL_ID, BattleTeam.BLUE),
            ClientTeamPoint(data.redGoal, RED_GOAL_ID, BattleTeam.RED))

    val models = listOf(RUGBY_MODEL, BattleCaptureTheFlag.POINT_BASED_MODEL)

    fun constructorData(): List<Pair<Long, Any>> = listOf(
            RUGBY_MODEL to RugbyCC().apply {
                ballFallSpeeed = 500f
                ballModel = BALL_3DS
                ballRadius = BALL_RADIUS
                ballSpawnZone = BattleCaptureTheFlag.BLUE_TEXTURE
                bigBlueBallMarker = BattleCaptureTheFlag.BLUE_TEXTURE
                bigGreenBallMarker = BattleCaptureTheFlag.BLUE_TEXTURE
                bigRedBallMarker = BattleCaptureTheFlag.RED_TEXTURE
                blueBallMarker = BattleCaptureTheFlag.BLUE_TEXTURE
                blueGoalModel = BLUE_GOAL_3DS
                cordResource = BattleBonuses.texture(BattleBonuses.MEDKIT_SET + 5)
                greenBallMarker = BattleCaptureTheFlag.BLUE_TEXTURE
                parachuteInnerResource = BattleBonuses.box(BattleBonuses.MEDKIT_SET + 4)
                parachuteResource = BattleBonuses.box(BattleBonuses.MEDKIT_SET + 3)
                redBallMarker = BattleCaptureTheFlag.RED_TEXTURE
                redGoalModel = RED_GOAL_3DS
                sounds = RugbySoundFX().apply {
                    ballDropNegativeSound = BattleCaptureTheFlag.SOUND
                    ballDropPositiveSound = BattleCaptureTheFlag.SOUND
                    ballFaceOffSound = BattleCaptureTheFlag.SOUND
                    ballTakeNegativeSound = BattleCaptureTheFlag.SOUND
                    ballTakePositiveSound = BattleCaptureTheFlag.SOUND
                    goalNegativeSound = BattleCaptureTheFlag.SOUND
                    goalPositiveSound = BattleCaptureTheFlag.SOUND
                }
            },
            // The ball lies at its spawn zone from the start; the zone is a point of its own id.
            BattleCaptureTheFlag.POINT_BASED_MODEL to PointBasedBattleCC(
                    listOf(ClientFlag(ClientFlagFlyingData(0, false, emptyList()), null, BALL_ID, data.ballPlace, FlagState.DROPPED)),
                    goals + ClientTeamPoint(data.ballPlace, SPAWN_ZONE_ID, BattleTeam.NONE)))

    val resources = listOf(BALL_3DS, BLUE_GOAL_3DS, RED_GOAL_3DS, BattleCaptureTheFlag.BLUE_TEXTURE, BattleCaptureTheFlag.RED_TEXTURE,
            BattleBonuses.texture(BattleBonuses.MEDKIT_SET + 5), BattleBonuses.box(BattleBonuses.MEDKIT_SET + 4),
            BattleBonuses.box(BattleBonuses.MEDKIT_SET + 3), BattleCaptureTheFlag.SOUND)

    /** The client's state of the user's tank ([BattleCaptureTheFlag.TANK_STATE_COMMAND]): takes the ball or scores where it is. */
    fun moved(userId: Long, team: BattleTeam, arguments: ProtocolBuffer) {
        connection.intCodec.decode(arguments)
        arguments.buffer.readShort()
        val state = ServerCodecs.codec(connection.protocol, TankState::class).decode(arguments) as TankState
        val position = state.position
        positions[userId] = position
        headings[userId] = state.orientation.z
        val lying = ballPosition
        if (lying != null && position.distanceXY(lying) <= data.radius) {
            ballPosition = null
            carrierId = userId
            connection.call(battlefieldId, BattleCaptureTheFlag.FLAG_TAKEN) {
                buffer.writeInt(BALL_ID)
                buffer.writeLong(userId)
            }
            return
        }
        // A team scores at the other team's goal.
        val goal = goals.first { it.teamType != team }
        if (carrierId == userId && position.distanceXY(goal.flagBasePosition) <= data.radius) {
            carrierId = null
            connection.call(battlefieldId, BattleCaptureTheFlag.FLAG_DELIVERED) {
                buffer.writeInt(BALL_ID)
                buffer.writeInt(goal.id)
                buffer.writeLong(userId)
            }
            scored(userId)
            later(data.faceOffSeconds * 1000L) { drop(data.ballPlace) }
        }
    }

    /** The client's calls to the battlefield: the user drops the ball it carries. */
    fun answer(userId: Long, methodId: Long) {
        if (methodId == BattleCaptureTheFlag.DROP_FLAG_COMMAND) {
            throwCarried(userId)
        }
    }

    /** The client's calls to the user's turret: RotatingTurretModel's `update` gives its direction. */
    fun turned(methodId: Long, arguments: ProtocolBuffer) {
        if (methodId == TURRET_UPDATE_COMMAND) {
            connection.intCodec.decode(arguments)
            arguments.buffer.readShort()
            turretDirection = (ServerCodecs.codec(connection.protocol, TurretStateCommand::class).decode(arguments) as TurretStateCommand).direction
        }
    }

    /**
     * Throws the ball the user of [userId] carries (if it does) from where its tank was last
     * reported, [RugbyData.throwDistance] the way its turret points (a turret straight ahead on a
     * hull of heading 0 points along y), in an arc of [RugbyData.throwMillis]; it lies where it lands.
     */
    private fun throwCarried(userId: Long) {
        if (carrierId != userId) {
            return
        }
        carrierId = null
        val from = positions[userId] ?: data.ballPlace
        val angle = (headings[userId] ?: 0f) + turretDirection
        val to = Vector3(from.x - sin(angle) * data.throwDistance, from.y + cos(angle) * data.throwDistance, from.z)
        val top = Vector3((from.x + to.x) / 2, (from.y + to.y) / 2, from.z + data.throwDistance / 4)
        val flight = ClientFlagFlyingData(0, true, listOf(FlagFlyPoint(FlyingMode.FLY, from, 1.0, 0.0, 0.0, 0.0, 0),
                FlagFlyPoint(FlyingMode.FLY, top, 1.0, 0.0, 0.0, 0.0, data.throwMillis / 2),
                FlagFlyPoint(FlyingMode.IMPACT, to, 1.0, 0.0, 0.0, 0.0, data.throwMillis)))
        connection.call(battlefieldId, THROW_FLYING_FLAG) {
            buffer.writeInt(BALL_ID)
            ServerCodecs.codec(connection.protocol, ClientFlagFlyingData::class).encode(this, flight)
        }
        // No tank takes it in flight, so it lands where thrown.
        later(data.throwMillis.toLong()) { if (carrierId == null && ballPosition == null) ballPosition = to }
    }

    /** Drops the ball the user of [userId] carries (if it does) where its tank was last reported. */
    fun dropCarried(userId: Long) {
        if (carrierId == userId) {
            carrierId = null
            drop(positions[userId] ?: data.ballPlace)
        }
    }

    /** Lays the ball at [position]. */
    private fun drop(position: Vector3) {
        ballPosition = position
        connection.call(battlefieldId, BattleCaptureTheFlag.DROP_FLAG) {
            buffer.writeInt(BALL_ID)
            ServerCodecs.codec(connection.protocol, Vector3::class).encode(this, position)
        }
    }

    companion object {
        const val BALL_ID = 1

        /** RugbyModel's ids of the blue and the red goal; any other point is the ball's spawn zone. */
        const val BLUE_GOAL_ID = -1
        const val RED_GOAL_ID = -2
        const val SPAWN_ZONE_ID = 1

        const val BALL_RADIUS = 60f

        // The stand-in's placeholders (stubs/server/resources): the ball and the goals, each a box
        // whose one material carries a solid-colour texture (orange, blue, red).
        val BALL_3DS = SpaceObjects.resource(Tanks3DSResource::class, Tanks3DSResource.TYPE, 700000047, false)
        val BLUE_GOAL_3DS = SpaceObjects.resource(Tanks3DSResource::class, Tanks3DSResource.TYPE, 700000048, false)
        val RED_GOAL_3DS = SpaceObjects.resource(Tanks3DSResource::class, Tanks3DSResource.TYPE, 700000049, false)

        // Model of the battlefield
        const val RUGBY_MODEL = 2618111250571302204L

        // PointBasedBattleModelBase (server to client): a thrown ball's flight
        const val THROW_FLYING_FLAG = 2047288050054426969L

        // RotatingTurretModelServer (client to server): the turret's state
        const val TURRET_UPDATE_COMMAND = 584200547137598173L
    }
}
