package projects.tanks.multiplatform.panel.model.shop.card.layout

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

/**
 * Server-side part of model ShowcaseViewModel
 */
class ShowcaseViewModelServer(
	private var model: IModel
) {
	
	/**
	 * Service IProtocol
	 */
	private val protocol by ServiceDelegate(IProtocol::class, null);
	
	/**
	 * Common ProtocolBuffer
	 */
	private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer;
	
}
