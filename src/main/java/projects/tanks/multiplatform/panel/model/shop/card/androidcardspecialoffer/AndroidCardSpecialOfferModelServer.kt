/*
 * Wraps the model it was created for, together with a protocol service obtained through
 * ServiceDelegate and the buffer read from Model.modelProtocolBuffer; it declares no methods.
 */
package projects.tanks.multiplatform.panel.model.shop.card.androidcardspecialoffer

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class AndroidCardSpecialOfferModelServer(model: IModel) {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class)

    private var model: IModel = model
    private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
}
