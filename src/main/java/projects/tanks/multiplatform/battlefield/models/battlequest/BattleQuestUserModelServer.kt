/*
 * Outgoing side of the battle-quest model: it keeps the owning model and the shared model buffer
 * but defines no calls to send.
 */
package projects.tanks.multiplatform.battlefield.models.battlequest

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class BattleQuestUserModelServer(private var model: IModel) {
	private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
	private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
}
