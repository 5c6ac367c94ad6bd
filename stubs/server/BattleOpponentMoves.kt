package server

import alternativa.math.Vector3
import java.util.Properties
import kotlin.math.atan2
import kotlin.math.sqrt
import projects.tanks.multiplatform.battlefield.types.TankState

/**
 * What the other users' tanks do in the stand-in's battle ([BattleSpace]) beside standing: each one
 * the start data gives a path drives from where it stands to the path's end and back, at the start
 * data's speed (`setState` on its tank, a few times a second); and every one of them, now and then
 * (the start data's seconds), fires at the user's tank (Smoky's `shootTarget`, the shot seen, and
 * [hit], the damage taken as from the user's shots).
 *
 * The battle calls it under its lock; [later] runs a task under that lock after a delay. The method
 * ids are those of the generated TankModelBase and SmokyModelBase.
 */
class BattleOpponentMoves(
        private val connection: GameConnection,
        private val data: OpponentMovesData,
        /** Each other user's tank, by user id, and where it stands on the map. */
        private val starts: Map<Long, Vector3>,
        private val userId: Long,
        /** The turret object all tanks carry (Smoky's shots are called on it). */
        private val turretId: Long,
        private val later: (delayMillis: Long, task: () -> Unit) -> Unit,
        /** Whether the round runs. */
        private val running: () -> Boolean,
        /** Whether the tank of that user is on the field. */
        private val alive: (userId: Long) -> Boolean,
        /** The shot of that user's tank hit the user's tank. */
        private val hit: (shooterId: Long) -> Unit,
        /** That user's tank drove to that place. */
        private val moved: (userId: Long, position: Vector3) -> Unit = { _, _ -> }
) {

    /** When the battle started, for the place on each path. */
    private val start = System.currentTimeMillis()

    /** Starts the moves and the shots. */
    fun start() {
        if (data.paths.keys.any { it in starts }) {
            later(MOVE_MILLIS) { move() }
        }
        if (data.shotSeconds > 0 && starts.isNotEmpty()) {
            later(data.shotSeconds * 1000L) { shoot() }
        }
    }

    /** Puts each tank with a path where it is on it by now, heading the way it drives. */
    private fun move() {
        if (!running()) {
            return
        }
        val seconds = (System.currentTimeMillis() - start) / 1000f
        for ((id, end) in data.paths) {
            val from = starts[id] ?: continue
            if (!alive(id)) continue
            val dx = end.x - from.x
            val dy = end.y - from.y
            val length = sqrt(dx * dx + dy * dy)
            if (length == 0f || data.speed <= 0f) continue
            // There and back: the distance covered folds over the path's length.
            val covered = (data.speed * seconds) % (2 * length)
            val out = covered <= length
            val along = if (out) covered else 2 * length - covered
            val sign = if (out) 1f else -1f
            val state = TankState(
                    position = Vector3(from.x + dx * along / length, from.y + dy * along / length, from.z),
                    orientation = Vector3(0f, 0f, atan2(-dx * sign, dy * sign)),
                    linearVelocity = Vector3(dx / length * data.speed * sign, dy / length * data.speed * sign, 0f),
                    angularVelocity = Vector3())
            connection.call(id, SET_STATE) { ServerCodecs.codec(connection.protocol, TankState::class).encode(this, state) }
            moved(id, state.position)
        }
        later(MOVE_MILLIS) { move() }
    }

    /** Each other user's tank on the field fires at the user's, when that is on the field too. */
    private fun shoot() {
        if (!running()) {
            return
        }
        if (alive(userId)) {
            starts.keys.filter { alive(it) }.forEach { shooter ->
                connection.call(turretId, SHOOT_TARGET) {
                    buffer.writeLong(shooter)
                    buffer.writeLong(userId)
                    ServerCodecs.codec(connection.protocol, Vector3::class).encode(this, Vector3())
                    buffer.writeFloat(1f)
                    connection.booleanCodec.encode(this, false)
                }
                hit(shooter)
            }
        }
        later(data.shotSeconds * 1000L) { shoot() }
    }

    private companion object {
        /** How often a driving tank's place is sent. */
        const val MOVE_MILLIS = 250L

        // TankModelBase and SmokyModelBase (server to client)
        const val SET_STATE = 5854120615662076740L
        const val SHOOT_TARGET = 4100592046375670902L
    }
}

/** The `battle.opponentPath.`, `battle.opponentSpeed` and `battle.opponentShotSeconds` keys of the start data. */
class OpponentMovesData(
        /** The end of each driving tank's path, by user id (z unused). */
        val paths: Map<Long, Vector3> = emptyMap(),
        /** How fast a tank drives its path, in cm a second. */
        val speed: Float = 300f,
        /** The seconds between the other tanks' shots at the user's; 0 for none. */
        val shotSeconds: Int = 0
) {
    companion object {
        /** Reads the keys from [properties]; a key left out keeps its default. */
        fun read(properties: Properties): OpponentMovesData {
            val defaults = OpponentMovesData()
            return OpponentMovesData(
                    paths = properties.stringPropertyNames().filter { it.startsWith("battle.opponentPath.") }.associate { key ->
                        val fields = properties.getProperty(key).split(',').map { it.trim().toFloat() }
                        key.removePrefix("battle.opponentPath.").toLong() to Vector3(fields[0], fields[1], 0f)
                    },
                    speed = properties.getProperty("battle.opponentSpeed")?.trim()?.toFloat() ?: defaults.speed,
                    shotSeconds = properties.getProperty("battle.opponentShotSeconds")?.trim()?.toInt() ?: defaults.shotSeconds)
        }
    }
}
