/*
 * Holds the model, the protocol service and the buffer that Model.modelProtocolBuffer gives at
 * construction, but defines no calls that would use them.
 */
package projects.tanks.multiplatform.panel.model.shop.lootbox

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class LootBoxPackageModelServer(private var model: IModel) {

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

    private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
}
