/*
 * Holds the model it was built with, a protocol service delegate and the buffer read from
 * Model.modelProtocolBuffer; it defines no methods.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.armor.common

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class HullCommonModelServer(private var model: IModel) {
    private val protocol : IProtocol by ServiceDelegate(IProtocol::class,null)

    private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer

}
