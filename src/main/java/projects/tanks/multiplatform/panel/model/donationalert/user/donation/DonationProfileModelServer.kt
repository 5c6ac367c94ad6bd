/*
 * Call proxy for the donation profile model that resolves the protocol service and takes the
 * shared model buffer, but defines no calls to send.
 */
package projects.tanks.multiplatform.panel.model.donationalert.user.donation

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class DonationProfileModelServer(private val model: IModel) {
	private val protocol: alternativa.protocol.IProtocol by ServiceDelegate(IProtocol::class, null)
	private val protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
	
}
