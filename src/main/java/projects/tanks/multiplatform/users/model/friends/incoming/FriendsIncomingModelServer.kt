/*
 * Outbound stub paired with FriendsIncomingModelBase that declares no send methods and holds only
 * the model, the protocol service and Model.modelProtocolBuffer.
 */
package projects.tanks.multiplatform.users.model.friends.incoming

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

public open class FriendsIncomingModelServer(private var model: IModel) {
	private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

	private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
}
