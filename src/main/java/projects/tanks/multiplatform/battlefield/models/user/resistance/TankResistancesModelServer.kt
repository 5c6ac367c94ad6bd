/*
 * Keeps the protocol service and the shared model buffer for the resistances model, but declares
 * no outgoing methods, so nothing is sent from here.
 */
package projects.tanks.multiplatform.battlefield.models.user.resistance

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

open class TankResistancesModelServer(private var model : IModel) {

    private val protocol : IProtocol by ServiceDelegate()

    private var protocolBuffer : ProtocolBuffer = Model.modelProtocolBuffer

}
