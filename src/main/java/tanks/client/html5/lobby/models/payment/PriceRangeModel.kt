/*
 * Adds nothing to PriceRangeModelBase; every member is inherited as it stands.
 */
package tanks.client.html5.lobby.models.payment

import projects.tanks.multiplatform.panel.model.payment.modes.pricerange.PriceRangeModelBase

class PriceRangeModel : PriceRangeModelBase()
