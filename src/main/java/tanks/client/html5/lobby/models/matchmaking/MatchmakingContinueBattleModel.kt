package tanks.client.html5.lobby.models.matchmaking

import projects.tanks.multiplatform.battlefield.models.continuebattle.MatchmakingContinueBattleModelBase

/**
 * Ignored
 */
class MatchmakingContinueBattleModel : MatchmakingContinueBattleModelBase()
