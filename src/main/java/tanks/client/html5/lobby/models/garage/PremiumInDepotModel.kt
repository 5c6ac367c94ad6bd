/*
 * Adds no members; all it does comes from PremiumInDepotModelBase.
 */
package tanks.client.html5.lobby.models.garage

import projects.tanks.multiplatform.garage.models.premium.PremiumInDepotModelBase

class PremiumInDepotModel : PremiumInDepotModelBase()
