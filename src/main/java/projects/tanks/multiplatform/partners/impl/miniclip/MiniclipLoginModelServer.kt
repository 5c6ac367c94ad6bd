/*
 * Holds the outgoing side of the Miniclip login model: it keeps the model it was created for and
 * takes Model.modelProtocolBuffer as its buffer when constructed.
 */
package projects.tanks.multiplatform.partners.impl.miniclip

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

open class MiniclipLoginModelServer(private var model: IModel) {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

    private var protocolBuffer: ProtocolBuffer

    init {
        protocolBuffer = Model.modelProtocolBuffer
    }
}
