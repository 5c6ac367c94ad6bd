/*
 * Holds the owning model, the buffer from Model.modelProtocolBuffer and the protocol service, but
 * defines no commands to send.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapon.gauss.sfx

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class GaussSFXModelServer(
	private var model: IModel
){
	private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
	
	private val protocol: IProtocol by ServiceDelegate()
}
