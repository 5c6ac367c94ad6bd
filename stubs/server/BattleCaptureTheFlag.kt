package server

import alternativa.client.type.IGameObject
import alternativa.math.Vector3
import alternativa.protocol.ProtocolBuffer
import alternativa.resources.resource.ResourceType
import alternativa.resources.types.MultiframeTextureResource
import alternativa.resources.types.Tanks3DSResource
import alternativa.resources.types.TextureResource
import java.util.Properties
import projects.tanks.multiplatform.battlefield.models.battle.battlefield.mine.BattleMineCC
import projects.tanks.multiplatform.battlefield.models.battle.pointbased.ClientTeamPoint
import projects.tanks.multiplatform.battlefield.models.battle.dom.common.resources.PointResources
import projects.tanks.multiplatform.battlefield.models.battle.pointbased.PointBasedBattleCC
import projects.tanks.multiplatform.battlefield.models.battle.pointbased.assault.AssaultCC
import projects.tanks.multiplatform.battlefield.models.battle.pointbased.assault.AssaultSoundFX
import projects.tanks.multiplatform.battlefield.models.battle.pointbased.ctf.CaptureTheFlagCC
import projects.tanks.multiplatform.battlefield.models.battle.pointbased.ctf.CaptureTheFlagSoundFX
import projects.tanks.multiplatform.battlefield.models.battle.pointbased.flag.ClientFlag
import projects.tanks.multiplatform.battlefield.models.battle.pointbased.flag.ClientFlagFlyingData
import projects.tanks.multiplatform.battlefield.models.battle.pointbased.flag.FlagState
import projects.tanks.multiplatform.battlefield.types.TankState
import projects.tanks.multiplatform.battleservice.model.battle.team.BattleTeam

/**
 * The start data of capture the flag in the stand-in's battle, the `battle.ctf.` keys
 * (stubs/server/start-data.properties says what each means).
 */
class CaptureTheFlagData(
        /** Where the red team's base (and its flag at home) stands; 100 = 1 m. */
        val redBase: Vector3 = Vector3(0f, 2000f, 0f),
        /** Where the blue team's base (and its flag at home) stands. */
        val blueBase: Vector3 = Vector3(0f, -2000f, 0f),
        /** How near (across the ground) a tank comes to a flag to take or return it, or to its base to deliver one. */
        val radius: Float = 300f,
        /** The flags a team delivers to end the round; 0 for none. */
        val scoreLimit: Int = 0,
        /** The score a delivery gives the deliverer. */
        val deliveryScore: Int = 50,
        /** How long a dropped flag lies before it goes back to its base. */
        val flagReturnSeconds: Int = 30
) {
    companion object {
        /** Reads the `battle.ctf.` keys of [properties]; a key left out keeps its default. */
        fun read(properties: Properties): CaptureTheFlagData {
            val defaults = CaptureTheFlagData()
            fun value(key: String) = properties.getProperty("battle.ctf.$key")?.trim()
            fun place(key: String, default: Vector3) = value(key)?.split(',')?.map { it.trim().toFloat() }
                    ?.let { Vector3(it[0], it[1], 0f) } ?: default
            return CaptureTheFlagData(
                    redBase = place("redBase", defaults.redBase),
                    blueBase = place("blueBase", defaults.blueBase),
                    radius = value("radius")?.toFloat() ?: defaults.radius,
                    scoreLimit = value("scoreLimit")?.toInt() ?: defaults.scoreLimit,
                    deliveryScore = value("deliveryScore")?.toInt() ?: defaults.deliveryScore,
                    flagReturnSeconds = value("flagReturnSeconds")?.toInt() ?: defaults.flagReturnSeconds)
        }
    }
}

/**
 * Capture the flag on the stand-in battle's battlefield ([BattleSpace], a team battle): the
 * battlefield's CaptureTheFlagModel and PointBasedBattleModel with the two teams' flags and bases
 * from the start data ([CaptureTheFlagData]), and BattleMinesModel, which the point based model
 * reads for the mine-free zone around each base.
 *
 * The client reports its tank's state when it touches a flag or a base ([moved]), and another
 * user's tank reports where it drives (BattleOpponentMoves); from that
 * position the stand-in decides as the rules go: a tank takes the other team's flag at its base or
 * where it lies (`flagTaken`), returns its own team's dropped flag (`returnFlagToBase`), and
 * delivers a flag it carries at its own base while its own flag is home (`flagDelivered`, and
 * [delivered] scores it). The client's `dropFlagCommand` drops the carried flag where the tank is
 * (`dropFlag`; its dropper can't take it again for the client's pickup lock), as does the
 * carrier's death ([dropCarried]); a dropped flag goes back to its base after the start data's time.
 *
 * In an [assault] (AssaultModel in place of CaptureTheFlagModel) the red team attacks: its one flag
 * stands at the red base, a red tank takes it and delivers it at the blue defenders' point (the
 * blue base), and a blue tank returns it where it lies.
 * Model and method ids are those of the generated `*ModelBase` and `*ModelServer` classes.
 */
class BattleCaptureTheFlag(
        private val connection: GameConnection,
        private val battlefieldId: Long,
        private val data: CaptureTheFlagData,
        /** Runs a task under the battle's lock after a delay in milliseconds. */
        private val later: (Long, () -> Unit) -> Unit,
        /** Assault (AS) in place of capture the flag. */
        private val assault: Boolean,
        /** A flag delivered by the user of this id. */
        private val delivered: (Long) -> Unit
) {

    /** A team's flag: where it is and who carries it. */
    private class TeamFlag(val id: Int, val team: BattleTeam, val base: Vector3) {
        var state = FlagState.AT_BASE
        var carrierId: Long? = null
        var position: Vector3 = base
        /** Who dropped it last and when: that user can't take it again for [PICKUP_LOCK_MILLIS]. */
        var dropperId: Long? = null
        var droppedAt = 0L
        /** Counts the drops, so that a return timer of an earlier drop finds the flag moved since. */
        var drops = 0
    }

    /** Red first, then blue, as the client's CTF model reads them; the red one alone in an assault. */
    private val flags = listOf(TeamFlag(RED_ID, BattleTeam.RED, data.redBase)) +
            if (assault) emptyList() else listOf(TeamFlag(BLUE_ID, BattleTeam.BLUE, data.blueBase))

    /** The flags' bases, and in an assault the defenders' point (a negative id: the client's new style point). */
    private val points = flags.map { ClientTeamPoint(it.base, it.id, it.team) } +
            if (assault) listOf(ClientTeamPoint(data.blueBase, DEFENDERS_POINT_ID, BattleTeam.BLUE)) else emptyList()

    /** Each user's tank where the client last reported it. */
    private val positions = HashMap<Long, Vector3>()

    val models = listOf(if (assault) ASSAULT_MODEL else CTF_MODEL, POINT_BASED_MODEL, MINES_MODEL)

    fun constructorData(): List<Pair<Long, Any>> = listOf(
            if (assault) ASSAULT_MODEL to AssaultCC().apply {
                flagModel = BOX_3DS
                newPedestalModel = BOX_3DS
                pointBigMarker = BLUE_TEXTURE
                pointResources = PointResources().apply {
                    bluePedestalTexture = BLUE_TEXTURE
                    neutralPedestalTexture = BLUE_TEXTURE
                    pedestal = BOX_3DS
                    ray = BLUE_TEXTURE
                    rayTip = EXPLOSION_TEXTURE
                    redPedestalTexture = RED_TEXTURE
                    upperDevice = BOX_3DS
                }
                pointSmallMarker = BLUE_TEXTURE
                redFlagAndPedestalTexture = RED_TEXTURE
                sounds = AssaultSoundFX().apply {
                    flagDropSound = SOUND
                    flagReturnSound = SOUND
                    flagTakeSound = SOUND
                    winSound = SOUND
                }
            } else CTF_MODEL to CaptureTheFlagCC().apply {
                blueFlagAndPedestalTexture = BLUE_TEXTURE
                blueFlagSprite = BLUE_TEXTURE
                bluePedestalModel = BOX_3DS
                flagModel = BOX_3DS
                newPedestalModel = BOX_3DS
                redFlagAndPedestalTexture = RED_TEXTURE
                redFlagSprite = RED_TEXTURE
                redPedestalModel = BOX_3DS
                sounds = CaptureTheFlagSoundFX().apply {
                    flagDropSound = SOUND
                    flagReturnSound = SOUND
                    flagTakeSound = SOUND
                    winSound = SOUND
                }
            },
            POINT_BASED_MODEL to PointBasedBattleCC(
                    flags.map { ClientFlag(ClientFlagFlyingData(0, false, emptyList()), null, it.id, null, FlagState.AT_BASE) },
                    points),
            MINES_MODEL to BattleMineCC(SOUND, 1000, emptyList(), BLUE_TEXTURE, SOUND, RED_TEXTURE, RED_TEXTURE, SOUND, 2000f,
                    BLUE_TEXTURE, EXPLOSION_TEXTURE, 0f, EXPLOSION_TEXTURE, MINE_FREE_RADIUS, BOX_3DS, 1000f, 100f, RED_TEXTURE, 100f))

    val resources = listOf(BOX_3DS, RED_TEXTURE, BLUE_TEXTURE, SOUND, EXPLOSION_TEXTURE)

    /** The client's state of the user's tank ([TANK_STATE_COMMAND]): takes, returns or delivers a flag where it is. */
    fun moved(userId: Long, team: BattleTeam, arguments: ProtocolBuffer) {
        connection.intCodec.decode(arguments)
        arguments.buffer.readShort()
        moved(userId, team, (ServerCodecs.codec(connection.protocol, TankState::class).decode(arguments) as TankState).position)
    }

    /** The tank of the user of [userId] is at [position] (the user's as its client reports it, another's as it drives): takes, returns or delivers a flag there. */
    fun moved(userId: Long, team: BattleTeam, position: Vector3) {
        positions[userId] = position
        val carried = flags.firstOrNull { it.carrierId == userId }
        val own = flags.firstOrNull { it.team == team }
        for (flag in flags) {
            if (flag.state == FlagState.CARRIED || position.distanceXY(flag.position) > data.radius) {
                continue
            }
            val locked = flag.dropperId == userId && System.currentTimeMillis() - flag.droppedAt < PICKUP_LOCK_MILLIS
            // In an assault only the attackers (red) take a flag, their own; else a team takes the other's.
            val takes = if (assault) team == BattleTeam.RED else flag.team != team
            if (takes && carried == null && !locked) {
                flag.state = FlagState.CARRIED
                flag.carrierId = userId
                connection.call(battlefieldId, FLAG_TAKEN) {
                    buffer.writeInt(flag.id)
                    buffer.writeLong(userId)
                }
                return
            }
            if ((if (assault) team == BattleTeam.BLUE else flag === own) && flag.state == FlagState.DROPPED) {
                home(flag, userId)
            }
        }
        // A flag is delivered at the defenders' point in an assault, else at the carrier's base while its own flag is home.
        val target = if (assault) points.last() else own?.takeIf { it.state == FlagState.AT_BASE }?.let { points.first { p -> p.id == it.id } }
        if (carried != null && target != null && position.distanceXY(target.flagBasePosition) <= data.radius) {
            carried.state = FlagState.AT_BASE
            carried.carrierId = null
            carried.position = carried.base
            connection.call(battlefieldId, FLAG_DELIVERED) {
                buffer.writeInt(carried.id)
                buffer.writeInt(target.id)
                buffer.writeLong(userId)
            }
            delivered(userId)
        }
    }

    /** The client's calls to the battlefield: the user drops the flag it carries. */
    fun answer(userId: Long, methodId: Long) {
        if (methodId == DROP_FLAG_COMMAND) {
            dropCarried(userId)
        }
    }

    /** Drops the flag the user of [userId] carries (if any) where its tank was last reported. */
    fun dropCarried(userId: Long) {
        val flag = flags.firstOrNull { it.carrierId == userId } ?: return
        val position = positions[userId] ?: flag.base
        flag.state = FlagState.DROPPED
        flag.carrierId = null
        flag.position = position
        flag.dropperId = userId
        flag.droppedAt = System.currentTimeMillis()
        val drop = ++flag.drops
        connection.call(battlefieldId, DROP_FLAG) {
            buffer.writeInt(flag.id)
            ServerCodecs.codec(connection.protocol, Vector3::class).encode(this, position)
        }
        later(data.flagReturnSeconds * 1000L) {
            if (flag.state == FlagState.DROPPED && flag.drops == drop) home(flag, null)
        }
    }

    /** Puts a dropped flag back at its base, returned by the user of [userId], or by its time running out. */
    private fun home(flag: TeamFlag, userId: Long?) {
        flag.state = FlagState.AT_BASE
        flag.position = flag.base
        connection.call(battlefieldId, RETURN_FLAG_TO_BASE) {
            buffer.writeInt(flag.id)
            ServerCodecs.codec(connection.protocol, IGameObject::class)
            connection.protocol.getCodec(IGameObject::class, true).encode(this, userId?.let { SpaceObjects.gameObject(it) })
        }
    }

    companion object {
        const val RED_ID = 1
        const val BLUE_ID = 2
        const val DEFENDERS_POINT_ID = -1

        /** The client's pickup lock after its tank drops a flag (PointBasedBattleModel). */
        const val PICKUP_LOCK_MILLIS = 5000L

        /** Mines can't be placed this near a base. */
        const val MINE_FREE_RADIUS = 500f

        // The tutorial's placeholder resources (src/main/assets/config/resources.json): a box for
        // the flags and pedestals, the red and green paints for the red and blue teams.
        val BOX_3DS = SpaceObjects.resource(Tanks3DSResource::class, Tanks3DSResource.TYPE, 700000023, false)
        val RED_TEXTURE = SpaceObjects.resource(TextureResource::class, ResourceType.TEXTURE, 700000016, false)
        val BLUE_TEXTURE = SpaceObjects.resource(TextureResource::class, ResourceType.TEXTURE, 700000015, false)
        val EXPLOSION_TEXTURE = SpaceObjects.resource(MultiframeTextureResource::class, ResourceType.MULTIFRAME_TEXTURE, 700000007, false)
        val SOUND = SpaceObjects.sound(700000005)

        // Models of the battlefield
        const val CTF_MODEL = 2648029304025111838L
        const val ASSAULT_MODEL = 6169263949965533624L
        const val POINT_BASED_MODEL = 3031864034871022835L
        const val MINES_MODEL = BattleMines.MODEL

        // TankModelServer (client to server): the tank's state
        const val TANK_STATE_COMMAND = 4966223566960492015L

        // PointBasedBattleModelServer (client to server) and PointBasedBattleModelBase (server to client)
        const val DROP_FLAG_COMMAND = 3664127728912474496L
        const val DROP_FLAG = 3893341111580011837L
        const val FLAG_DELIVERED = 53931578606487632L
        const val FLAG_TAKEN = 8433635585022781939L
        const val RETURN_FLAG_TO_BASE = 2361916365615485840L
    }
}
