/*
 * Pairs a model with the protocol service and the shared Model.modelProtocolBuffer. It defines no
 * methods, so it sends nothing to the server itself.
 */
package projects.tanks.multiplatform.panel.model.shop.clientlayoutkit

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class KitBundleViewModelServer(model: IModel) {

    // Dependencies
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

    private var model: IModel = model

    private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer

}
