/*
 * Takes DistributionByFractionModelBase as is, with no overrides and no members.
 */
package tanks.client.lobby.models.garage

import projects.tanks.multiplatform.garage.models.garage.distribution.DistributionByFractionModelBase

class DistributionByFractionModel : DistributionByFractionModelBase()
