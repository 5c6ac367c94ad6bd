/*
 * Holds the server side of the available-skins model: its model, the protocol service, and a
 * buffer taken from Model.modelProtocolBuffer.
 */
package projects.tanks.multiplatform.garage.skins

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol

open class AvailableSkinsItemModelServer(private var model: IModel)  {

	private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

	private var protocolBuffer = Model.modelProtocolBuffer

}
