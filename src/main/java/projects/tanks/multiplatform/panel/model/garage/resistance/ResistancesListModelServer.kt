/*
 * Keeps the owning model, the protocol service and the buffer read from Model.modelProtocolBuffer;
 * ResistancesListModelBase creates one in initCodecs.
 */
package projects.tanks.multiplatform.panel.model.garage.resistance

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

open class ResistancesListModelServer(private var model: IModel) {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer

}
