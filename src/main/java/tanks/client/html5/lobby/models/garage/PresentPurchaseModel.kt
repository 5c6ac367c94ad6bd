package tanks.client.html5.lobby.models.garage

import projects.tanks.multiplatform.garage.models.garage.present.PresentPurchaseModelBase

/**
 * Presents are not bought from the mobile lobby; the uid check answer is ignored.
 */
class PresentPurchaseModel : PresentPurchaseModelBase() {

    override fun setUidAvailable(available: Boolean) {}
}
