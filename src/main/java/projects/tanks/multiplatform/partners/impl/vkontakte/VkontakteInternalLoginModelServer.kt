/*
 * Holds the outgoing side of VkontakteInternalLoginModelBase: the owning model, the protocol
 * service and the shared Model.modelProtocolBuffer.
 */
package projects.tanks.multiplatform.partners.impl.vkontakte

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol

@Suppress("UNCHECKED_CAST")
open class VkontakteInternalLoginModelServer(private var model: IModel) {

	private val protocol: IProtocol by ServiceDelegate()
	private var protocolBuffer = Model.modelProtocolBuffer
}
