/*
 * Holds the banner model, the protocol service and the shared model buffer, but defines no calls
 * to send to the server.
 */
package projects.tanks.multiplatform.panel.model.shop.androidspecialoffer.banner

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class AndroidBannerModelServer(model:IModel) {
	private val protocol:IProtocol by ServiceDelegate(IProtocol::class, null)
	private var model:IModel = model
	private var protocolBuffer:ProtocolBuffer = Model.modelProtocolBuffer
}
