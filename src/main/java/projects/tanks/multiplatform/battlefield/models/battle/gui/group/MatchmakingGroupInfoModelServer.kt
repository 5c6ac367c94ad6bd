/*
 * Server-side counterpart that a model base builds for itself. It keeps the owning model, and at
 * construction it takes the buffer from Model.modelProtocolBuffer.
 */
package projects.tanks.multiplatform.battlefield.models.battle.gui.group

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class MatchmakingGroupInfoModelServer(model: IModel){

	private val protocol: IProtocol by ServiceDelegate()

	private var model: IModel
    private var protocolBuffer: ProtocolBuffer
	init{
		this.model = model
		protocolBuffer = Model.modelProtocolBuffer
	}
}
