/*
 * Immutable battle-result state whose defaults describe the time before any result arrives; the
 * reducer in BattleResultActions rebuilds it from these defaults on DoInit.
 */
package tanks.client.lobby.redux.battle.statistics

import projects.tanks.multiplatform.battleservice.model.statistics.UserReward

data class BattleResult(val hasBattleResult: Boolean = false,
                        val rewards: List<UserReward> = emptyList(),
                        val initialCurrentUserXP: Int = 0,
                        val isVideoAdvertisementShowed: Boolean = false,
                        val increasedReward: Int = 0,
                        val simpleReward: Int = 0
)
