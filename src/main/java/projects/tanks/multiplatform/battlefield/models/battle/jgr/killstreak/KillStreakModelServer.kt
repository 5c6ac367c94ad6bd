/*
 * Keeps the owning model and a reference to the shared Model.modelProtocolBuffer for the kill
 * streak model's outgoing calls; it declares no methods.
 */
package projects.tanks.multiplatform.battlefield.models.battle.jgr.killstreak

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

open class KillStreakModelServer(private var model: IModel) {
	
	private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
	
	private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
			
	
	
}
