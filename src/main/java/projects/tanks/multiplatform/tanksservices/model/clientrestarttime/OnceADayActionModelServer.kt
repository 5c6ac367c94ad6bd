/*
 * Server-call holder for the once-a-day action model. It keeps the owning model, the protocol
 * service and a reference to the shared Model.modelProtocolBuffer, which other server senders also
 * write into.
 */
package projects.tanks.multiplatform.tanksservices.model.clientrestarttime

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

/**
 *  OnceADayActionModelServer type.
 */
class OnceADayActionModelServer(private val model: IModel) {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class)

    private val protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer

}
