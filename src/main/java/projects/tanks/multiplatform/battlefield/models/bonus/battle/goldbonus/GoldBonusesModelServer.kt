/*
 * Keeps a reference to the model that creates it, the protocol service, and the buffer taken from
 * Model.modelProtocolBuffer.
 */
package projects.tanks.multiplatform.battlefield.models.bonus.battle.goldbonus

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class GoldBonusesModelServer(model: IModel) {

	private val protocol by ServiceDelegate(IProtocol::class)
	private var model: IModel
	private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer

	init {
		this.model = model
	}

}
