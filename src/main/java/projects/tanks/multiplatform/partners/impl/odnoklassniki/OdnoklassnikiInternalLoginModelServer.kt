/*
 * Bound to a model, this holds the buffer from Model.modelProtocolBuffer and a protocol service,
 * but it declares no methods, so nothing is sent through it.
 */
package projects.tanks.multiplatform.partners.impl.odnoklassniki

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class OdnoklassnikiInternalLoginModelServer(
        private var model: IModel
) {
    private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
}
