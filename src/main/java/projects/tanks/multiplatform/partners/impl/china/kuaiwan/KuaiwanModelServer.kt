/*
 * Server-side counterpart for the Kuaiwan model, holding the owning model, the IProtocol service
 * and the buffer taken from Model.modelProtocolBuffer.
 */
package projects.tanks.multiplatform.partners.impl.china.kuaiwan

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

open class KuaiwanModelServer(model : IModel) {
	private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
	private var model : IModel = model
	/**
	 * Read once, when KuaiwanModelBase constructs this server.
	 */
	private var protocolBuffer : ProtocolBuffer = Model.modelProtocolBuffer
}
