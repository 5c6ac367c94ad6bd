/*
 * Holds the shared model buffer and the protocol service for the entrance model, but defines no
 * request methods.
 */
package projects.tanks.multiplatform.entrance.model.entrance.entrance

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class EntranceModelServer(private var model: IModel) {
    private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class)
}
