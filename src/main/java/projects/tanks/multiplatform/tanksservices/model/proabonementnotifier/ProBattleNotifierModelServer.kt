/*
 * The server-side counterpart that ProBattleNotifierModelBase creates. It stores the model and the
 * shared Model.modelProtocolBuffer, and exposes no methods for sending calls.
 */
package projects.tanks.multiplatform.tanksservices.model.proabonementnotifier

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

open class ProBattleNotifierModelServer(private var model : IModel) {

	private val protocol : IProtocol by ServiceDelegate()
	private var protocolBuffer : ProtocolBuffer = Model.modelProtocolBuffer
	
	
	
}
