package server

import alternativa.client.type.IGameObject
import alternativa.math.Vector3
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.impl.LengthCodecHelper
import alternativa.resources.resource.ResourceType
import alternativa.resources.types.Tanks3DSResource
import alternativa.resources.types.TextureResource
import java.util.Properties
import projects.tanks.multiplatform.battlefield.models.bonus.battle.battlefield.BattlefieldBonusesCC
import projects.tanks.multiplatform.battlefield.models.bonus.battle.BonusSpawnData
import projects.tanks.multiplatform.battlefield.models.bonus.bonus.battlebonuses.crystal.BattleGoldBonusCC
import projects.tanks.multiplatform.battlefield.models.bonus.bonus.common.BonusCommonCC
import projects.tanks.multiplatform.battlefield.models.bonus.bonuslight.BonusLightCC

/** The kinds of bonus box the stand-in drops: a gold box (crystals) and a repair kit (health back in full). */
enum class BonusKind { GOLD, FIRST_AID }

/**
 * The start data of the bonus boxes in the stand-in's battle, the `battle.bonus.` keys
 * (stubs/server/start-data.properties says what each means).
 */
class BonusData(
        /** The kinds dropped, in turn; none for no boxes. */
        val kinds: List<BonusKind> = emptyList(),
        /** A box drops this often while none lies on the field. */
        val periodSeconds: Int = 30,
        /** Where the boxes drop (x, y; 100 = 1 m). */
        val place: Vector3 = Vector3(),
        /** The crystals a gold box gives its taker (added to the round's reward). */
        val goldCrystals: Int = 10
) {
    companion object {
        /** Reads the `battle.bonus.` keys of [properties]; a key left out keeps its default. */
        fun read(properties: Properties): BonusData {
            val defaults = BonusData()
            fun value(key: String) = properties.getProperty("battle.bonus.$key")?.trim()
            return BonusData(
                    kinds = StartData.list(properties, "battle.bonus.kinds").map { BonusKind.valueOf(it) },
                    periodSeconds = value("periodSeconds")?.toInt() ?: defaults.periodSeconds,
                    place = value("place")?.split(',')?.map { it.trim().toFloat() }?.let { Vector3(it[0], it[1], 0f) } ?: defaults.place,
                    goldCrystals = value("goldCrystals")?.toInt() ?: defaults.goldCrystals)
        }
    }
}

/**
 * Bonus boxes in the stand-in's battle ([BattleSpace]): the battlefield's BattlefieldBonusesModel
 * and an object for each kind of box ([objects]); every [BonusData.periodSeconds] while no box
 * lies on the field, a box of the next kind drops on its parachute at the start data's place
 * (`spawnBonuses`). The client's `attemptToTakeBonus` (its tank touched the box) is answered with
 * `bonusTaken` and the box's effect ([taken]; a gold box's `goldTaken` names the taker), or, for a
 * tank that can't take it, `attemptToTakeBonusFailedTankNotActive`. Model and method ids are those
 * of the generated `*ModelBase` and `*ModelServer` classes.
 */
class BattleBonuses(
        private val connection: GameConnection,
        private val battlefieldId: Long,
        private val data: BonusData,
        /** Runs a task under the battle's lock after a delay in milliseconds. */
        private val later: (Long, () -> Unit) -> Unit,
        /** The box of [BonusKind] taken by the user: its effect; false when the user's tank can't take it. */
        private val taken: (BonusKind) -> Boolean
) {

    /** The box lying on the field (its id and kind), if any. */
    private var lying: Pair<Long, BonusKind>? = null

    private var dropped = 0

    val models = listOf(BATTLEFIELD_BONUSES_MODEL)

    fun constructorData(): List<Pair<Long, Any>> = listOf(BATTLEFIELD_BONUSES_MODEL to BattlefieldBonusesCC(FALL_SPEED, emptyList()))

    /** The object of each kind of box. */
    fun objects(): List<ServerObject> = data.kinds.distinct().map { kind ->
        val set = if (kind == BonusKind.GOLD) DAMAGE_UP_SET else MEDKIT_SET
        val common = listOf(
                BONUS_COMMON_MODEL to BonusCommonCC(box(set), texture(set + 5), box(set + 4), box(set + 3), SpaceObjects.sound(set + 1)),
                BONUS_LIGHT_MODEL to BonusLightCC(100f, 500f, 1f, if (kind == BonusKind.GOLD) "0xFFD700" else "0xFF0000"))
        val gold = if (kind == BonusKind.GOLD) listOf(GOLD_MODEL to BattleGoldBonusCC(SpaceObjects.sound(set + 1), texture(set + 2))) else emptyList()
        ServerObject(objectOf(kind), common.map { it.first } + gold.map { it.first }, common + gold,
                listOf(box(set), texture(set + 5), box(set + 4), box(set + 3), SpaceObjects.sound(set + 1), texture(set + 2)))
    }

    /** Drops a box now and then while none lies on the field. */
    fun start() {
        if (data.kinds.isEmpty()) {
            return
        }
        later(data.periodSeconds * 1000L) {
            if (lying == null) {
                val kind = data.kinds[dropped % data.kinds.size]
                val id = FIRST_BONUS_ID + dropped++
                lying = id to kind
                connection.call(battlefieldId, SPAWN_BONUSES) {
                    LengthCodecHelper.encodeLength(this, 1)
                    ServerCodecs.codec(connection.protocol, BonusSpawnData::class).encode(this, BonusSpawnData(
                            SpaceObjects.gameObject(objectOf(kind)), id, 0, Vector3(data.place.x, data.place.y, DROP_HEIGHT)))
                }
            }
            start()
        }
    }

    /** The client's calls to the battlefield: the tank of the user of [userId] touched a box. */
    fun answer(userId: Long, methodId: Long, arguments: ProtocolBuffer) {
        if (methodId != ATTEMPT_TO_TAKE_BONUS) {
            return
        }
        val bonusId = connection.longCodec.decode(arguments) as Long
        val (id, kind) = lying?.takeIf { it.first == bonusId } ?: return
        if (!taken(kind)) {
            connection.call(battlefieldId, ATTEMPT_FAILED_TANK_NOT_ACTIVE) { buffer.writeLong(id) }
            return
        }
        lying = null
        connection.call(battlefieldId, BONUS_TAKEN) { buffer.writeLong(id) }
        if (kind == BonusKind.GOLD) {
            connection.call(objectOf(kind), GOLD_TAKEN) {
                ServerCodecs.codec(connection.protocol, IGameObject::class).encode(this, SpaceObjects.gameObject(userId))
            }
        }
    }

    private fun objectOf(kind: BonusKind) = FIRST_OBJECT + kind.ordinal

    companion object {
        const val FIRST_OBJECT = 1_000_000_301L
        const val FIRST_BONUS_ID = 1L

        /** The boxes drop from this height (cm) at this speed (cm/s). */
        const val DROP_HEIGHT = 1000f
        const val FALL_SPEED = 500f

        // The tutorial's placeholder resources (src/main/assets/config/resources.json): each set is a
        // box, its pickup sound, drop zone, parachute, parachute inner and cord, by id from the box's.
        const val DAMAGE_UP_SET = 700000029L
        const val MEDKIT_SET = 700000041L

        fun box(id: Long) = SpaceObjects.resource(Tanks3DSResource::class, Tanks3DSResource.TYPE, id, false)
        fun texture(id: Long) = SpaceObjects.resource(TextureResource::class, ResourceType.TEXTURE, id, false)

        // Models of the battlefield and of a box
        const val BATTLEFIELD_BONUSES_MODEL = 2145315487377727727L
        const val BONUS_COMMON_MODEL = 8966480724474352542L
        const val BONUS_LIGHT_MODEL = 7484749077586587376L
        const val GOLD_MODEL = 510571369984788727L

        // BattlefieldBonusesModelServer (client to server) and BattlefieldBonusesModelBase, BattleGoldBonusesModelBase (server to client)
        const val ATTEMPT_TO_TAKE_BONUS = 7169914520594665858L
        const val ATTEMPT_FAILED_TANK_NOT_ACTIVE = 4768403502339907548L
        const val BONUS_TAKEN = 4067512365209236558L
        const val SPAWN_BONUSES = 1397939087262834696L
        const val GOLD_TAKEN = 9132611606180179497L
    }
}
