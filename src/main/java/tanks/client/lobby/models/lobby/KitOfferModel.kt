/*
 * Client side of the kit offer model; offer info passed to showOffer is not displayed.
 */
package tanks.client.lobby.models.lobby

import projects.tanks.multiplatform.panel.model.kitoffer.KitOfferInfo
import projects.tanks.multiplatform.panel.model.kitoffer.KitOfferModelBase

class KitOfferModel : KitOfferModelBase() {
    override fun showOffer(info: KitOfferInfo) {

    }
}
