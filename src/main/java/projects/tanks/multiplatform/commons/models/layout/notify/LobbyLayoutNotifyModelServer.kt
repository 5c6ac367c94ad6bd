/*
 * Holds the protocol service, the owning model and the shared Model.modelProtocolBuffer for the
 * notify model, and declares no outgoing commands of its own.
 */
package projects.tanks.multiplatform.commons.models.layout.notify

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

open class LobbyLayoutNotifyModelServer(model:IModel) {

		private val protocol:IProtocol by ServiceDelegate(IProtocol::class, null)
		private var model:IModel = model
		private var protocolBuffer:ProtocolBuffer = Model.modelProtocolBuffer
	}
