/*
 * Counterpart object for the target highlighting model. It holds the owning model and the buffer
 * from Model.modelProtocolBuffer.
 */
package projects.tanks.multiplatform.battlefield.models.battle.gui.targethighlighting

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class TargetHighlightingModelServer(model: IModel){

	private val protocol: IProtocol by ServiceDelegate()

	private var model: IModel
    private var protocolBuffer: ProtocolBuffer
	init{
		this.model = model
		// The buffer is fetched once, when this object is built, not on each use.
		protocolBuffer = Model.modelProtocolBuffer
	}
}
