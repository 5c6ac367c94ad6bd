/*
 * Keeps a reference to its owning model, the protocol service and the shared
 * Model.modelProtocolBuffer. It defines no outgoing methods.
 */
package projects.tanks.multiplatform.panel.model.coin

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

open class CoinInfoModelServer(private var model: IModel) {

	private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

    private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer

}
