package server

import alternativa.protocol.impl.LengthCodecHelper
import projects.tanks.multiplatform.battlefield.models.battlequest.BattleQuestCondition
import projects.tanks.multiplatform.battlefield.models.battlequest.BattleQuestInfo

/**
 * The battle's missions, the start data's ([BattleData.missions]), on an object of the battle with
 * BattleQuestUserModel: loaded with no progress, each one's progress sent as the battle's events
 * advance it, up to its goal. The method ids are those of the generated BattleQuestUserModelBase.
 */
class BattleMissions(private val connection: GameConnection, private val objectId: Long, private val missions: List<MissionData>) {

    /** The user's progress on each mission, by id. */
    private val progress = HashMap(missions.associate { it.id to 0 })

    /** Shows the missions. */
    fun load() {
        connection.call(objectId, LOAD_QUESTS) {
            val codec = ServerCodecs.codec(connection.protocol, BattleQuestInfo::class)
            LengthCodecHelper.encodeLength(this, missions.size)
            missions.forEach { codec.encode(this, BattleQuestInfo(it.condition, it.goal, it.id, progress.getValue(it.id))) }
        }
    }

    /** Advances by [amount] each unfinished mission of [condition]. */
    fun advance(condition: BattleQuestCondition, amount: Int) {
        missions.filter { it.condition == condition && progress.getValue(it.id) < it.goal }.forEach { mission ->
            val reached = minOf(mission.goal, progress.getValue(mission.id) + amount)
            progress[mission.id] = reached
            connection.call(objectId, UPDATE_PROGRESS) {
                buffer.writeLong(mission.id)
                buffer.writeInt(reached)
            }
        }
    }

    companion object {
        const val MODEL = 2211051385440176386L
        private const val LOAD_QUESTS = 7562452274686292842L
        private const val UPDATE_PROGRESS = 2133760182243014743L
    }
}

/** A battle mission: done when the user's progress on [condition] reaches [goal]. */
class MissionData(val id: Long, val condition: BattleQuestCondition, val goal: Int)
