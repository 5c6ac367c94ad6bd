/*
 * Keeps the model it serves and the buffer shared through Model.modelProtocolBuffer, but declares
 * no methods, so it sends nothing.
 */
package projects.tanks.multiplatform.battlefield.models.bonus.bonus.battlebonuses.crystal

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

/**
 *
 *
 * Client model server side
 * Model ID = 510571369984788727
 */
open class BattleGoldBonusesModelServer(private var model: IModel) {

	private val protocol : IProtocol by ServiceDelegate(IProtocol::class, null)
	private var protocolBuffer : ProtocolBuffer = Model.modelProtocolBuffer

}
