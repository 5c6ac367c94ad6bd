package server

import alternativa.math.Vector3
import alternativa.protocol.ProtocolBuffer
import alternativa.resources.resource.ResourceType
import alternativa.resources.types.ImageResource
import alternativa.resources.types.MultiframeTextureResource
import alternativa.resources.types.Tanks3DSResource
import alternativa.resources.types.TextureResource
import java.util.Properties
import kotlin.math.abs
import kotlin.math.sign
import projects.tanks.multiplatform.battlefield.models.battle.dom.DominationCC
import projects.tanks.multiplatform.battlefield.models.battle.dom.common.point.ClientPointData
import projects.tanks.multiplatform.battlefield.models.battle.dom.common.point.ControlPointState
import projects.tanks.multiplatform.battlefield.models.battle.dom.common.resources.DominationResources
import projects.tanks.multiplatform.battlefield.models.battle.dom.common.resources.DominationSounds
import projects.tanks.multiplatform.battlefield.models.battle.dom.common.resources.PointResources
import projects.tanks.multiplatform.battlefield.types.TankState
import projects.tanks.multiplatform.battleservice.model.battle.team.BattleTeam

/**
 * The start data of control points in the stand-in's battle, the `battle.cp.` keys
 * (stubs/server/start-data.properties says what each means).
 */
class ControlPointsData(
        /** The points by id (0, 1, ... as the client indexes them): each one's name and where it stands. */
        val points: List<Pair<String, Vector3>> = emptyList(),
        /** How near (across the ground) a tank stands to a point to capture it; 100 = 1 m. */
        val radius: Float = 500f,
        /** How long one tank takes to bring a neutral point to its team. */
        val captureSeconds: Int = 5,
        /** Each point a team holds gives it a point of score this often. */
        val scoreSeconds: Int = 5,
        /** The team score that ends the round; 0 for none. */
        val scoreLimit: Int = 0
) {
    companion object {
        /** Reads the `battle.cp.` keys of [properties]; a key left out keeps its default. */
        fun read(properties: Properties): ControlPointsData {
            val defaults = ControlPointsData()
            fun value(key: String) = properties.getProperty("battle.cp.$key")?.trim()
            return ControlPointsData(
                    points = StartData.keyed(properties, "battle.cp.point.").map { (_, fields) ->
                        fields[0] to Vector3(fields[1].toFloat(), fields[2].toFloat(), 0f)
                    },
                    radius = value("radius")?.toFloat() ?: defaults.radius,
                    captureSeconds = value("captureSeconds")?.toInt() ?: defaults.captureSeconds,
                    scoreSeconds = value("scoreSeconds")?.toInt() ?: defaults.scoreSeconds,
                    scoreLimit = value("scoreLimit")?.toInt() ?: defaults.scoreLimit)
        }
    }
}

/**
 * Control points on the stand-in battle's battlefield ([BattleSpace], a team battle): the
 * battlefield's ControlPointsModel and DominationModel with the start data's points
 * ([ControlPointsData]), all neutral at the start. In a [siege] (SiegeModel in place of
 * ControlPointsModel) one point at a time is active, the first one first: its capture scores once
 * for the capturing team, and the next point becomes the active one (`onPointActiveStateChanged`).
 *
 * The client reports its tank's state as it enters or leaves a point's zone ([moved]); from that
 * position the stand-in tells who stands on each point (`tankEnteredPointZone`,
 * `tankLeftPointZone`) and moves the point's capture progress (-100 red, +100 blue) towards the
 * team with more tanks on it (`setPointProgress`): a point held by the other team turns neutral
 * as the progress crosses 0 and is the team's at full (`setPointState`). Each held point scores
 * for its team every few seconds ([scored]), but in a siege. Model and method ids are those of the generated
 * `*ModelBase` and `*ModelServer` classes.
 */
class BattleControlPoints(
        private val connection: GameConnection,
        private val battlefieldId: Long,
        private val data: ControlPointsData,
        /** Runs a task under the battle's lock after a delay in milliseconds. */
        private val later: (Long, () -> Unit) -> Unit,
        /** Siege (SGE) in place of control points. */
        private val siege: Boolean,
        /** A held point scores a point for the team. */
        private val scored: (BattleTeam) -> Unit
) {

    /** A point: its state, its progress at [since] and the speed it moves at, the tanks on it. */
    private class Point(val id: Int, val name: String, val position: Vector3) {
        var state = ControlPointState.NEUTRAL
        var active = true
        var progress = 0f
        var speed = 0f
        var since = System.currentTimeMillis()
        val tanks = HashMap<Long, BattleTeam>()
        /** Counts the changes of speed, so that a timer of an earlier one finds it outdated. */
        var changes = 0

        fun progressNow() = progress + speed * (System.currentTimeMillis() - since) / 1000f
    }

    private val points = data.points.mapIndexed { id, (name, position) -> Point(id, name, position).also { it.active = !siege || id == 0 } }

    val models = listOf(if (siege) SIEGE_MODEL else CONTROL_POINTS_MODEL, DOMINATION_MODEL)

    fun constructorData(): List<Pair<Long, Any>> = listOf(
            DOMINATION_MODEL to DominationCC(data.radius / 100f, 0f, data.radius / 100f,
                    points.map { ClientPointData(it.active, it.id, it.name, it.position, 0f, 0f, it.state, emptyList()) },
                    DominationResources(LETTERS_IMAGE, TEXTURE, BLUE_IMAGE, TEXTURE, TEXTURE, TEXTURE, NEUTRAL_IMAGE, TEXTURE,
                            PointResources().apply {
                                bluePedestalTexture = TEXTURE
                                neutralPedestalTexture = TEXTURE
                                pedestal = BOX_3DS
                                ray = TEXTURE
                                rayTip = MULTIFRAME_TEXTURE
                                redPedestalTexture = TEXTURE
                                upperDevice = BOX_3DS
                            },
                            RED_IMAGE, TEXTURE, TEXTURE, TEXTURE),
                    DominationSounds().apply {
                        pointCaptureStartNegativeSound = SOUND
                        pointCaptureStartPositiveSound = SOUND
                        pointCaptureStopNegativeSound = SOUND
                        pointCaptureStopPositiveSound = SOUND
                        pointCapturedNegativeSound = SOUND
                        pointCapturedPositiveSound = SOUND
                        pointNeutralizedNegativeSound = SOUND
                        pointNeutralizedPositiveSound = SOUND
                        pointScoreDecreasingSound = SOUND
                        pointScoreIncreasingSound = SOUND
                    }))

    val resources = listOf(LETTERS_IMAGE, BLUE_IMAGE, RED_IMAGE, NEUTRAL_IMAGE, TEXTURE, MULTIFRAME_TEXTURE, BOX_3DS, SOUND)

    /** Starts the held points' scoring (none in a siege). */
    fun start() {
        if (siege) {
            return
        }
        later(data.scoreSeconds * 1000L) {
            points.filter { it.state != ControlPointState.NEUTRAL }
                    .forEach { scored(if (it.state == ControlPointState.BLUE) BattleTeam.BLUE else BattleTeam.RED) }
            start()
        }
    }

    /** The client's state of the user's tank (TankModel's stateCommand): the points it stands on. */
    fun moved(userId: Long, team: BattleTeam, arguments: ProtocolBuffer) {
        connection.intCodec.decode(arguments)
        arguments.buffer.readShort()
        val position = (ServerCodecs.codec(connection.protocol, TankState::class).decode(arguments) as TankState).position
        for (point in points) {
            val inside = position.distanceXY(point.position) <= data.radius
            if (inside == point.tanks.containsKey(userId)) {
                continue
            }
            if (inside) point.tanks[userId] = team else point.tanks.remove(userId)
            connection.call(battlefieldId, if (inside) TANK_ENTERED_POINT_ZONE else TANK_LEFT_POINT_ZONE) {
                buffer.writeInt(point.id)
                buffer.writeLong(userId)
            }
            move(point)
        }
    }

    /** A tank of the user of [userId] left the field: it stands on no point. */
    fun left(userId: Long) {
        points.filter { it.tanks.remove(userId) != null }.forEach { point ->
            connection.call(battlefieldId, TANK_LEFT_POINT_ZONE) {
                buffer.writeInt(point.id)
                buffer.writeLong(userId)
            }
            move(point)
        }
    }

    /**
     * Sets [point]'s progress going towards the team with more tanks on it (or standing, when
     * none has more), and times its next change of state: crossing 0 out of the other team's
     * hold, or reaching the full.
     */
    private fun move(point: Point) {
        point.progress = point.progressNow().coerceIn(-FULL, FULL)
        point.since = System.currentTimeMillis()
        val lead = if (point.active) point.tanks.values.count { it == BattleTeam.BLUE } - point.tanks.values.count { it == BattleTeam.RED } else 0
        val target = FULL * lead.sign
        point.speed = if (lead == 0 || point.progress == target) 0f else lead.sign * FULL / data.captureSeconds
        val change = ++point.changes
        connection.call(battlefieldId, SET_POINT_PROGRESS) {
            buffer.writeInt(point.id)
            buffer.writeFloat(point.progress)
            buffer.writeFloat(point.speed)
        }
        if (point.speed == 0f) {
            return
        }
        val crossing = point.progress * point.speed < 0f
        val next = if (crossing) 0f else target
        later((abs(next - point.progress) / abs(point.speed) * 1000).toLong()) {
            if (point.changes == change) {
                point.progress = next
                point.speed = 0f
                point.since = System.currentTimeMillis()
                state(point, if (crossing) ControlPointState.NEUTRAL else if (lead > 0) ControlPointState.BLUE else ControlPointState.RED)
                move(point)
            }
        }
    }

    private fun state(point: Point, state: ControlPointState) {
        if (point.state == state) {
            return
        }
        point.state = state
        connection.call(battlefieldId, SET_POINT_STATE) {
            buffer.writeInt(point.id)
            ServerCodecs.codec(connection.protocol, ControlPointState::class).encode(this, state)
        }
        if (siege && state != ControlPointState.NEUTRAL) {
            scored(if (state == ControlPointState.BLUE) BattleTeam.BLUE else BattleTeam.RED)
            activate(point, false)
            activate(points[(point.id + 1) % points.size], true)
        }
    }

    /** A siege's point stops or starts being the one to capture. */
    private fun activate(point: Point, active: Boolean) {
        point.active = active
        connection.call(battlefieldId, ON_POINT_ACTIVE_STATE_CHANGED) {
            buffer.writeInt(point.id)
            connection.booleanCodec.encode(this, active)
            connection.booleanCodec.encode(this, false)
        }
    }

    companion object {
        const val FULL = 100f

        // The tutorial's placeholder resources (src/main/assets/config/resources.json) for the
        // points' pedestals and rays; the circles and letters are the stand-in's grey placeholder images.
        val BOX_3DS = SpaceObjects.resource(Tanks3DSResource::class, Tanks3DSResource.TYPE, 700000023, false)
        val TEXTURE = SpaceObjects.resource(TextureResource::class, ResourceType.TEXTURE, 700000015, false)
        val MULTIFRAME_TEXTURE = SpaceObjects.resource(MultiframeTextureResource::class, ResourceType.MULTIFRAME_TEXTURE, 700000007, false)
        val SOUND = SpaceObjects.sound(700000005)
        val LETTERS_IMAGE = SpaceObjects.resource(ImageResource::class, ResourceType.IMAGE, 710000001, false)
        val BLUE_IMAGE = SpaceObjects.resource(ImageResource::class, ResourceType.IMAGE, 710000002, false)
        val RED_IMAGE = SpaceObjects.resource(ImageResource::class, ResourceType.IMAGE, 710000003, false)
        val NEUTRAL_IMAGE = SpaceObjects.resource(ImageResource::class, ResourceType.IMAGE, 710000004, false)

        // Models of the battlefield
        const val CONTROL_POINTS_MODEL = 6410150684589287250L
        const val DOMINATION_MODEL = 8237913720896985151L
        const val SIEGE_MODEL = 2956409314091969451L

        // DominationModelBase (server to client)
        const val ON_POINT_ACTIVE_STATE_CHANGED = 1168222193764656966L
        const val SET_POINT_PROGRESS = 5685137488048743855L
        const val SET_POINT_STATE = 4554683101226393521L
        const val TANK_ENTERED_POINT_ZONE = 114702575520501699L
        const val TANK_LEFT_POINT_ZONE = 1063883522906918839L
    }
}
