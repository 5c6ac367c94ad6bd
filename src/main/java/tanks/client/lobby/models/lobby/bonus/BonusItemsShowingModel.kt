/*
 * Lobby bonus items showing model that also receives object load notifications through
 * ObjectLoadListener.
 */
package tanks.client.lobby.models.lobby.bonus

import alternativa.client.model.ObjectLoadListener
import projects.tanks.multiplatform.panel.model.bonus.showing.items.BonusItemsShowingModelBase

class BonusItemsShowingModel : BonusItemsShowingModelBase(), ObjectLoadListener {
    override fun objectLoaded() {
    }
}
