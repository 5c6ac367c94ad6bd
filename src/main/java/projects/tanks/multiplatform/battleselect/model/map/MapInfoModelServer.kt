/*
 * Holds the protocol service, the owning model and the shared model buffer, but declares no
 * methods, so no call is sent through it.
 */
package projects.tanks.multiplatform.battleselect.model.map

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

open class MapInfoModelServer(model: IModel) {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    private var model: IModel = model
    private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
}
