/*
 * Has an empty body; all its behaviour comes from TerminalPaymentModelBase unchanged.
 */
package tanks.client.html5.lobby.models.payment

import projects.tanks.multiplatform.panel.model.payment.modes.terminal.TerminalPaymentModelBase

class TerminalPaymentModel : TerminalPaymentModelBase()
