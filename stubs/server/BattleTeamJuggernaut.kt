package server

import java.util.EnumMap
import projects.tanks.multiplatform.battlefield.models.battle.tjr.TeamJuggernautCC
import projects.tanks.multiplatform.battleservice.model.battle.team.BattleTeam

/**
 * The team juggernaut mode on the stand-in battle's battlefield ([BattleSpace], a team deathmatch):
 * the battlefield's BattleTJRModel in place of BattleTDMModel and TeamJuggernautModel. Each team's
 * juggernaut is the first of its tanks on the field ([start], [spawned]); a destroyed juggernaut
 * ([killed], `bossKilled`) leaves the team's place to the next of its tanks to spawn
 * (`bossChanged`). Model and method ids are those of the generated `*ModelBase` classes.
 */
class BattleTeamJuggernaut(
        private val connection: GameConnection,
        private val battlefieldId: Long
) {

    /** Each team's juggernaut. */
    private val bosses = EnumMap<BattleTeam, Long>(BattleTeam::class.java)

    val models = listOf(BATTLE_TJR_MODEL, TEAM_JUGGERNAUT_MODEL)

    fun constructorData(): List<Pair<Long, Any>> = listOf(
            TEAM_JUGGERNAUT_MODEL to TeamJuggernautCC(BattleCaptureTheFlag.BLUE_TEXTURE, BattleCaptureTheFlag.SOUND,
                    BattleCaptureTheFlag.SOUND, null, null, BattleCaptureTheFlag.RED_TEXTURE))

    val resources = listOf(BattleCaptureTheFlag.RED_TEXTURE, BattleCaptureTheFlag.BLUE_TEXTURE, BattleCaptureTheFlag.SOUND)

    /** The tanks on the field at the start, by user and team: the first of each team is its juggernaut. */
    fun start(tanks: List<Pair<Long, BattleTeam>>) {
        tanks.forEach { (userId, team) -> spawned(userId, team) }
    }

    /** The tank of [userId] of [team] is on the field: the team's juggernaut if it has none. */
    fun spawned(userId: Long, team: BattleTeam) {
        if (bosses.containsKey(team)) {
            return
        }
        bosses[team] = userId
        connection.call(battlefieldId, BOSS_CHANGED) {
            ServerCodecs.codec(connection.protocol, BattleTeam::class).encode(this, team)
            connection.protocol.getCodec(Long::class, true).encode(this, userId)
        }
    }

    /** The tank of [userId] of [team] was destroyed: if it was the team's juggernaut, the team has none. */
    fun killed(userId: Long, team: BattleTeam) {
        if (bosses[team] != userId) {
            return
        }
        bosses.remove(team)
        connection.call(battlefieldId, BOSS_KILLED) {
            ServerCodecs.codec(connection.protocol, BattleTeam::class).encode(this, team)
            connection.protocol.getCodec(Long::class, true).encode(this, userId)
        }
    }

    companion object {
        const val BATTLE_TJR_MODEL = 7735533627899934139L
        const val TEAM_JUGGERNAUT_MODEL = 7295738902766942560L

        // TeamJuggernautModelBase (server to client)
        const val BOSS_CHANGED = 8779532205378268430L
        const val BOSS_KILLED = 8018942101821409153L
    }
}
