package server

import alternativa.tanks.models.inventory.SupplyType
import projects.tanks.multiplatform.battlefield.models.effects.description.EffectCategory
import projects.tanks.multiplatform.battlefield.models.effects.description.EffectDescriptionCC

/**
 * The effects of the user's supplies in the stand-in's battle ([BattleSpace]): for each supply of
 * the start data that lasts (armour boost, double damage, speed boost) an object with
 * EffectDescriptionModel on the user's tank, which the client shows on the supply's HUD button and
 * with its message. Using the supply starts its effect for the start data's time (`activated`, or
 * `merged` when it is still on), after which it stops (`deactivated`).
 *
 * The battle calls it under its lock; [later] runs a task under that lock after a delay. The model
 * and method ids are those of the generated EffectDescriptionModelBase.
 */
class BattleEffects(
        private val connection: GameConnection,
        private val tankId: Long,
        supplies: Collection<SupplyType>,
        private val durationMillis: Int,
        private val later: (delayMillis: Long, task: () -> Unit) -> Unit
) {

    /** The supplies with an effect, in the start data's order. */
    private val lasting = supplies.filter { it in LASTING }.distinct()

    /** Counts each effect's starts, so a stop set for an earlier one does nothing; by supply. */
    private val starts = HashMap<SupplyType, Int>()

    /** The effects on now. */
    private val on = HashSet<SupplyType>()

    /** The effects' objects, to load after the user's tank. */
    fun objects() = lasting.map { type ->
        ServerObject(objectId(type), listOf(MODEL), listOf(MODEL to EffectDescriptionCC(EffectCategory.INVENTORY, type.ordinal, SpaceObjects.gameObject(tankId))))
    }

    /** Whether the effect of [type] is on. */
    fun isOn(type: SupplyType) = type in on

    /** The user used a supply of [type]: its effect, if it has one, goes on (again) for the start data's time. */
    fun used(type: SupplyType) {
        if (type !in lasting) {
            return
        }
        connection.call(objectId(type), if (on.add(type)) ACTIVATED else MERGED) { buffer.writeInt(durationMillis) }
        val start = (starts[type] ?: 0) + 1
        starts[type] = start
        later(durationMillis.toLong()) {
            if (starts[type] == start && on.remove(type)) connection.call(objectId(type), DEACTIVATED)
        }
    }

    /** The user's tank was destroyed: its effects stop. */
    fun stopAll() {
        on.toList().forEach { type ->
            on.remove(type)
            connection.call(objectId(type), DEACTIVATED)
        }
    }

    private fun objectId(type: SupplyType) = OBJECT_BASE + type.ordinal

    private companion object {
        val LASTING = setOf(SupplyType.DOUBLE_ARMOR, SupplyType.DOUBLE_DAMAGE, SupplyType.NITRO)

        /** The effects' object ids, the supply's ordinal added. */
        const val OBJECT_BASE = 1_000_000_260L

        const val MODEL = 5779075235189237790L
        const val ACTIVATED = 5876619771294292986L
        const val DEACTIVATED = 2730409051248405081L
        const val MERGED = 642932327836248483L
    }
}
