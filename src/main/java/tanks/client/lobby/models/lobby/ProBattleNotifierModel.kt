package tanks.client.lobby.models.lobby

import projects.tanks.multiplatform.tanksservices.model.proabonementnotifier.ProBattleNotifierModelBase

/**
 * The mobile lobby shows no pro battle pass time; the update is ignored.
 */
class ProBattleNotifierModel : ProBattleNotifierModelBase() {

    override fun setRemainingAbonementTimeSec(remainingTime: Int) {}
}
