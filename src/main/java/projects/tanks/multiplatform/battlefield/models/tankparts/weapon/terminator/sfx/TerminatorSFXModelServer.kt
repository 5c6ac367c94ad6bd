/*
 * Wraps a model with the protocol service and the shared model buffer but defines no commands, so
 * nothing is encoded or sent through it.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapon.terminator.sfx

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class TerminatorSFXModelServer(
    private var model: IModel
) {
    private val protocol:IProtocol by ServiceDelegate(IProtocol::class)

    private var protocolBuffer:ProtocolBuffer = Model.modelProtocolBuffer

}
