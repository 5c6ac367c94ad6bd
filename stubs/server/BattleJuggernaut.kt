package server

import java.util.Properties
import projects.tanks.multiplatform.battlefield.models.battle.jgr.JuggernautCC

/**
 * The start data of the juggernaut mode in the stand-in's battle, the `battle.jgr.` keys
 * (stubs/server/start-data.properties says what each means).
 */
class JuggernautData(
        /** The user (a `battle.opponent.` one) who is the juggernaut at the start; 0 for none. */
        val boss: Long = 0
) {
    companion object {
        /** Reads the `battle.jgr.` keys of [properties]; a key left out keeps its default. */
        fun read(properties: Properties) = JuggernautData(properties.getProperty("battle.jgr.boss")?.trim()?.toLong() ?: 0)
    }
}

/**
 * The juggernaut mode on the stand-in battle's battlefield ([BattleSpace], a deathmatch): the
 * battlefield's BattleJGRModel in place of BattleDMModel and JuggernautModel, with the start data's
 * juggernaut ([JuggernautData]), announced once the tanks are on the field ([start]). Whoever destroys the juggernaut ([killed]) is the next one
 * (`bossKilled`, then `bossChanged`). Model and method ids are those of the generated `*ModelBase`
 * classes.
 */
class BattleJuggernaut(
        private val connection: GameConnection,
        private val battlefieldId: Long,
        data: JuggernautData
) {

    /** The juggernaut's user, if any. */
    private var boss: Long? = data.boss.takeIf { it != 0L }

    val models = listOf(BATTLE_JGR_MODEL, JUGGERNAUT_MODEL)

    fun constructorData(): List<Pair<Long, Any>> = listOf(
            JUGGERNAUT_MODEL to JuggernautCC(BattleCaptureTheFlag.RED_TEXTURE, BattleCaptureTheFlag.SOUND, BattleCaptureTheFlag.SOUND,
                    boss?.let { SpaceObjects.gameObject(it) }))

    val resources = listOf(BattleCaptureTheFlag.RED_TEXTURE, BattleCaptureTheFlag.SOUND)

    /** Announces the start data's juggernaut, once the tanks are on the field. */
    fun start() {
        boss?.let { changed(it) }
    }

    /** The tank of [victimId] was destroyed by [killerId]'s: a destroyed juggernaut's killer is the next one. */
    fun killed(killerId: Long, victimId: Long) {
        if (victimId != boss || killerId == victimId) {
            return
        }
        connection.call(battlefieldId, BOSS_KILLED)
        changed(killerId)
    }

    private fun changed(newBoss: Long) {
        boss = newBoss
        connection.call(battlefieldId, BOSS_CHANGED) {
            connection.protocol.getCodec(Long::class, true).encode(this, newBoss)
        }
    }

    companion object {
        const val BATTLE_JGR_MODEL = 5107088767315826541L
        const val JUGGERNAUT_MODEL = 7874327015886119466L

        // JuggernautModelBase (server to client)
        const val BOSS_CHANGED = 4098651217391725572L
        const val BOSS_KILLED = 7008460570137472565L
    }
}
