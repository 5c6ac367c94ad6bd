/*
 * Outgoing side of the entrance alert model: it keeps the buffer from Model.modelProtocolBuffer
 * when built but defines no calls to send.
 */
package projects.tanks.multiplatform.panel.model.alerts.entrancealert

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class EntranceAlertModelServer(private val model: IModel) {
    private val protocol: IProtocol by ServiceDelegate()

    private var protocolBuffer: ProtocolBuffer
    init {
        protocolBuffer = Model.modelProtocolBuffer
    }


}
