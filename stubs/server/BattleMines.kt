package server

import alternativa.math.Vector3
import alternativa.resources.types.MultiframeTextureResource
import alternativa.resources.types.SoundResource
import alternativa.resources.types.Tanks3DSResource
import alternativa.resources.types.TextureResource
import java.util.Properties
import projects.tanks.multiplatform.battlefield.models.battle.battlefield.mine.BattleMineCC

/**
 * The user's mines in the stand-in's battle ([BattleSpace]): the battlefield has BattleMinesModel;
 * a mine the user uses is put where the user's tank last reported itself (`putMine`; the client
 * lays it on the ground below) and armed after the start data's time (`activateMine`). Another
 * user's tank that comes within the mine's radius of an armed mine sets it off (`explodeMine`) and
 * takes the start data's mine damage ([hit]).
 *
 * The battle calls it under its lock; [later] runs a task under that lock after a delay. The model
 * and method ids are those of the generated BattleMinesModelBase.
 */
class BattleMines(
        private val connection: GameConnection,
        private val battlefieldId: Long,
        private val userId: Long,
        private val data: MinesData,
        /** Where the user's tank spawns, until it reports where it is. */
        spawnPosition: Vector3,
        private val later: (delayMillis: Long, task: () -> Unit) -> Unit,
        /** The user's mine hit that user's tank, for [MinesData.damage]. */
        private val hit: (targetId: Long, damage: Int) -> Unit
) {

    /** Where the user's tank last was. */
    private val userPosition = Vector3(spawnPosition.x, spawnPosition.y, spawnPosition.z)

    /** The user's mines on the field, armed or not, by id, with where they lie. */
    private val mines = LinkedHashMap<Long, Vector3>()

    private val armed = HashSet<Long>()

    private var nextMineId = 1L

    /** The battlefield's mines: none on the field yet; [texture], [explosion], [sound] and [model] its placeholder resources. */
    fun battlefieldData(texture: TextureResource, explosion: MultiframeTextureResource, sound: SoundResource, model: Tanks3DSResource) =
            BattleMineCC().apply {
                activateSound = sound
                activateTimeMsec = data.activateMillis
                battleMines = emptyList()
                blueMineTexture = texture
                deactivateSound = sound
                enemyMineTexture = texture
                explosionMarkTexture = texture
                explosionSound = sound
                farVisibilityRadius = 100f
                friendlyMineTexture = texture
                idleExplosionTexture = explosion
                impactForce = 1f
                mainExplosionTexture = explosion
                minDistanceFromBase = 0f
                model3ds = model
                nearVisibilityRadius = 50f
                radius = data.radius
                redMineTexture = texture
                triggerHeight = 1f
            }

    /** The user's tank reported where it is. */
    fun userMoved(position: Vector3) {
        userPosition.x = position.x
        userPosition.y = position.y
        userPosition.z = position.z
    }

    /** The user used a mine: it is put where the tank is and armed after the start data's time. */
    fun place() {
        val mineId = nextMineId++
        val position = Vector3(userPosition.x, userPosition.y, userPosition.z)
        mines[mineId] = position
        connection.call(battlefieldId, PUT_MINE) {
            buffer.writeLong(mineId)
            buffer.writeFloat(position.x)
            buffer.writeFloat(position.y)
            buffer.writeFloat(position.z)
            buffer.writeLong(userId)
        }
        later(data.activateMillis.toLong()) {
            if (mineId in mines && armed.add(mineId)) connection.call(battlefieldId, ACTIVATE_MINE) { buffer.writeLong(mineId) }
        }
    }

    /** Another user's tank is at [position]: an armed mine within its radius goes off under it. */
    fun otherMoved(targetId: Long, position: Vector3) {
        val reach = data.radius * 100
        val mineId = armed.firstOrNull { id ->
            val mine = mines.getValue(id)
            val dx = mine.x - position.x
            val dy = mine.y - position.y
            dx * dx + dy * dy <= reach * reach
        } ?: return
        armed.remove(mineId)
        mines.remove(mineId)
        connection.call(battlefieldId, EXPLODE_MINE) {
            buffer.writeLong(mineId)
            buffer.writeLong(targetId)
            connection.booleanCodec.encode(this, false)
        }
        hit(targetId, data.damage)
    }

    companion object {
        const val MODEL = 2057320715890332864L

        private const val ACTIVATE_MINE = 4684924965644046597L
        private const val EXPLODE_MINE = 6692915066613838049L
        private const val PUT_MINE = 4854122610453716941L
    }
}

/** The `battle.mine.` keys of the start data (stubs/server/start-data.properties says what each means). */
class MinesData(
        val activateMillis: Int = 1000,
        val radius: Float = 2f,
        val damage: Int = 1000
) {
    companion object {
        /** Reads the `battle.mine.` keys of [properties]; a key left out keeps its default. */
        fun read(properties: Properties): MinesData {
            val defaults = MinesData()
            fun value(key: String) = properties.getProperty("battle.mine.$key")?.trim()
            return MinesData(
                    activateMillis = value("activateMillis")?.toInt() ?: defaults.activateMillis,
                    radius = value("radius")?.toFloat() ?: defaults.radius,
                    damage = value("damage")?.toInt() ?: defaults.damage)
        }
    }
}
