/*
 * Built by TankStunModelBase with that model passed in; it stores the model, the protocol service
 * and the shared Model.modelProtocolBuffer.
 */
package projects.tanks.multiplatform.battlefield.models.ultimate.effects.hunter

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class TankStunModelServer (private var model: IModel)  {
	private val protocol: IProtocol  by ServiceDelegate(IProtocol::class)
	
	private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
	
}
