package tanks.client.html5.lobby.models.matchmaking

import projects.tanks.multiplatform.battleselect.model.matchmaking.spectator.MatchmakingSpectatorEntranceModelBase

/**
 * Spectating is not offered in the mobile lobby; the failure answer is ignored.
 */
class MatchmakingSpectatorEntranceModel : MatchmakingSpectatorEntranceModelBase() {

    override fun enterFailedNoSuitableBattles() {}
}
