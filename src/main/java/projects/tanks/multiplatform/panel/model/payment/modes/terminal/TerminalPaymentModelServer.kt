/*
 * Keeps a reference to the owning model, the protocol service and the shared
 * Model.modelProtocolBuffer, captured when initCodecs builds it; it declares no methods.
 */
package projects.tanks.multiplatform.panel.model.payment.modes.terminal

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class TerminalPaymentModelServer(private val model: IModel)  {

    private val protocol by ServiceDelegate<IProtocol>()
    private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer

}
