/*
 * Holds the protocol service and the shared model protocol buffer for its model but declares no
 * methods, so it sends nothing to the server.
 */
package projects.tanks.multiplatform.battlefield.models.drone

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

open class AutoSupplyRestrictionModelServer(private var model: IModel) {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null);
    private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
}
