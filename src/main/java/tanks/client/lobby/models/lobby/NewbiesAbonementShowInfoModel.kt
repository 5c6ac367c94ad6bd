/*
 * Receives the show-info-window call from its base model and takes no action on it.
 */
package tanks.client.lobby.models.lobby

import projects.tanks.multiplatform.panel.model.newbiesabonement.NewbiesAbonementShowInfoModelBase

class NewbiesAbonementShowInfoModel : NewbiesAbonementShowInfoModelBase() {
    override fun showInfoWindow(lifeTimeInSecondsFromCurrentDateTime: Int, crystalBonusInPersent: Int, scoreBonusInPercent: Int) {
    }

}
