/*
 * Holds the model it was built for and the shared Model.modelProtocolBuffer, read once at
 * construction. It gets IProtocol through ServiceDelegate, and CountableItemModelBase builds one
 * in initCodecs.
 */
package projects.tanks.multiplatform.garage.models.item.countable

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

public class CountableItemModelServer constructor(model: IModel) {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

    private var model: IModel

    private var protocolBuffer: ProtocolBuffer

    init {
        this.model = model
        this.protocolBuffer = Model.modelProtocolBuffer
    }
}
