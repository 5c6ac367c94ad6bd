/*
 * Keeps the owning model, the protocol service and the shared model buffer, and defines no methods
 * that send to the server.
 */
package projects.tanks.multiplatform.panel.model.shop.androidspecialoffer.rank

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol

open class AndroidOffersRankModelServer(private var model: IModel) {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class)
    private var protocolBuffer = Model.modelProtocolBuffer

}
