/*
 * Outgoing-call holder for the team light model; it keeps the model, the protocol service and the
 * Model.modelProtocolBuffer read at construction, and declares no calls.
 */
package projects.tanks.multiplatform.battlefield.models.teamlight

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

open class TeamLightModelServer(private var model: IModel) {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

    private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer

}
