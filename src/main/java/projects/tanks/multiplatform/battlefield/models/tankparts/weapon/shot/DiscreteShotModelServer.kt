/*
 * This server-side counterpart is created by DiscreteShotModelBase and defines no commands,
 * keeping only the protocol service and the shared model buffer.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapon.shot

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

open class DiscreteShotModelServer(private var model: IModel) {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
}
