package projects.tanks.multiplatform.partners.impl.steam

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

/**
 * Provides an opportunity to send messages to the server, player's client interacting with.
 */
open class SteamLoginModelServer(private var model: IModel){




    /** Implementation **/
    private val protocol by ServiceDelegate(IProtocol::class, null)
    /**
     * Obtained at construction. No command is defined in this class, so nothing here writes to it.
     */
    private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer


}
