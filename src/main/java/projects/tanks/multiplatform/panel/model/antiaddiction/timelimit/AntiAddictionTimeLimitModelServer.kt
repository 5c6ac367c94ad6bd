/*
 * Outgoing-call sender for the time-limit model. It defines no calls, so constructing it only
 * takes a reference to the shared Model.modelProtocolBuffer.
 */
package projects.tanks.multiplatform.panel.model.antiaddiction.timelimit

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

open class AntiAddictionTimeLimitModelServer(private var model: IModel) {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    private var protocolBuffer: ProtocolBuffer

    init {
          protocolBuffer = Model.modelProtocolBuffer
       }
}
