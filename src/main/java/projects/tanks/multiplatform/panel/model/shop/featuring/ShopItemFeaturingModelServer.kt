/*
 * Keeps a reference to its featuring model plus the protocol service and
 * Model.modelProtocolBuffer. ShopItemFeaturingModelBase.initCodecs makes one of these for each
 * model instance.
 */
package projects.tanks.multiplatform.panel.model.shop.featuring

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class ShopItemFeaturingModelServer(private var model: IModel) {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class)
    private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer

}
