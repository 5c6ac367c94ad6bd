/*
 * Keeps the model it was built for, the protocol service and the shared model protocol buffer; it
 * declares no methods.
 */
package projects.tanks.multiplatform.clans.user.outgoing

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol

open class ClanUserOutgoingModelServer(private var model: IModel) {
    private val protocol: IProtocol by ServiceDelegate()

    private var protocolBuffer: alternativa.protocol.ProtocolBuffer =
            Model.modelProtocolBuffer

}
