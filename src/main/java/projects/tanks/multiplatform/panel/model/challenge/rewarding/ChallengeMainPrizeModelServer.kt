/*
 * Outgoing side of the main-prize model: it keeps the owning model, the protocol service and the
 * buffer shared by all models, but it defines no commands to send.
 */
package projects.tanks.multiplatform.panel.model.challenge.rewarding

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class ChallengeMainPrizeModelServer(private var model: IModel) {

	private val protocol: IProtocol by ServiceDelegate()

	private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer

}
