/*
 * Immutable value holding a battle participant's id, uid, rank, suspicious flag, team and chat
 * moderator level, compared on all six fields.
 */
package projects.tanks.client.html5.services.battleview.log

import projects.tanks.multiplatform.battleservice.model.battle.team.BattleTeam
import projects.tanks.multiplatform.users.services.chatmoderator.ChatModeratorLevel

data class ShortUserInfo(
    val userId: Long,
    val uid: String,
    val rank: Int,
    val suspicious: Boolean,
    val teamType: BattleTeam,
    val chatModeratorLevel: ChatModeratorLevel
)
