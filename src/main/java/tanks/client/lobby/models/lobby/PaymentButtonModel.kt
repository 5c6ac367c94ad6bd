/*
 * Takes PaymentButtonModelBase as is, with no overrides and no members.
 */
package tanks.client.lobby.models.lobby

import projects.tanks.multiplatform.panel.model.payment.panel.PaymentButtonModelBase

class PaymentButtonModel : PaymentButtonModelBase()
