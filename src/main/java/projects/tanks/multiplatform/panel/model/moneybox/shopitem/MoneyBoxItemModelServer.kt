/*
 * Holds the item model and the model protocol buffer but declares no outgoing calls, so nothing is
 * sent through it.
 */
package projects.tanks.multiplatform.panel.model.moneybox.shopitem

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class MoneyBoxItemModelServer(private var model: IModel) {
	private val protocol:IProtocol by ServiceDelegate()
	private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
}
