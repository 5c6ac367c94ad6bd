/*
 * Server stub for the accepted-friends model; it holds the owning model and
 * Model.modelProtocolBuffer but defines no outgoing calls.
 */
package projects.tanks.multiplatform.users.model.friends.accepted

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

open class FriendsAcceptedModelServer(private var model: IModel) {

	private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

	private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
}
