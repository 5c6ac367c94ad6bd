/*
 * Keeps the model it was built for, a protocol service and the shared Model.modelProtocolBuffer,
 * though it declares no methods that use them.
 */
package projects.tanks.multiplatform.panel.model.shop.renameshopitem

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

public open class RenameShopItemModelServer(model: IModel) {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    private var model: IModel = model
    private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
}
