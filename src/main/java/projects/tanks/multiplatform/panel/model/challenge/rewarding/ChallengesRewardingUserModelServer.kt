/*
 * Outgoing side of the per-user rewarding model: it holds the owning model, the protocol service
 * and the shared model buffer, but it defines no commands.
 */
package projects.tanks.multiplatform.panel.model.challenge.rewarding

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class ChallengesRewardingUserModelServer(private var model: IModel) {

	private val protocol: IProtocol by ServiceDelegate()

	private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer

}
