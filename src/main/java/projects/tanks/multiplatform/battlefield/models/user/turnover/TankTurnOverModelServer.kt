/*
 * Holds the model it belongs to, the protocol service and the shared model protocol buffer, which
 * is taken from Model at construction.
 */
package projects.tanks.multiplatform.battlefield.models.user.turnover

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class TankTurnOverModelServer(
		private var model: IModel) {

	private val protocol: IProtocol by ServiceDelegate(IProtocol::class)
	private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
}
