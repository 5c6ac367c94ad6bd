/*
 * Keeps the model, the protocol service and the shared model protocol buffer for server calls. It
 * declares no methods that send anything.
 */
package projects.tanks.multiplatform.panel.model.bonus.showing.info

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

open class BonusInfoModelServer(model: IModel) {

	private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

	private var model: IModel = model

	private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
}
