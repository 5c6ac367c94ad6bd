/*
 * Holds the protocol service and the shared Model buffer for the ArmorGames login model. It
 * defines no outgoing call, so constructing it does nothing more.
 */
package projects.tanks.multiplatform.partners.impl.armorgames

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

@Suppress("unused")
open class ArmorGamesLoginModelServer(private var model: IModel) {
    private val protocol: IProtocol by ServiceDelegate(api = IProtocol::class)

    private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer

}
