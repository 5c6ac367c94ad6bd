/*
 * Same shape as the terminal server: holds the payment button model, the protocol service and the
 * shared model protocol buffer, and declares no methods.
 */
package projects.tanks.multiplatform.panel.model.payment.panel

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class PaymentButtonModelServer(private val model: IModel)  {

    private val protocol by ServiceDelegate<IProtocol>()
    private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer

}
