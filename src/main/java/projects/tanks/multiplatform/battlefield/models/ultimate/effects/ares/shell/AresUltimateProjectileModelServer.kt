/*
 * Wraps the owning model, created in initCodecs, together with the protocol service and the shared
 * Model.modelProtocolBuffer captured at construction.
 */
package projects.tanks.multiplatform.battlefield.models.ultimate.effects.ares.shell

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

open class AresUltimateProjectileModelServer(private var model: IModel) {

    private val protocol: IProtocol by ServiceDelegate<IProtocol>()

    private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
}
