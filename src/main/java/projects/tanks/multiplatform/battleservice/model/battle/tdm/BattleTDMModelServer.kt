/*
 * Server companion that stores its model, looks up the protocol service and reuses the buffer from
 * Model.modelProtocolBuffer; it has no methods.
 */
package projects.tanks.multiplatform.battleservice.model.battle.tdm

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

open class BattleTDMModelServer(
	private var model: IModel

) {
	private val protocol: IProtocol by ServiceDelegate(IProtocol::class)

	@Suppress("LeakingThis")
	private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
}
