/*
 * Outgoing side of the garage preview model; it keeps the owning model and the buffer from
 * Model.modelProtocolBuffer but defines no commands to send.
 */
package projects.tanks.multiplatform.garage.models.garagepreview

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

open class GaragePreviewModelServer (private var model: IModel) {
    private val protocol: IProtocol by ServiceDelegate()

    private var protocolBuffer: ProtocolBuffer;

    init {
        this.protocolBuffer = Model.modelProtocolBuffer;
    }

}
