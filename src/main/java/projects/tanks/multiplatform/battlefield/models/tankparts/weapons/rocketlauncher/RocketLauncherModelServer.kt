/*
 * Built by RocketLauncherModelBase, it keeps a reference to that model, the protocol service and
 * the buffer found in Model.modelProtocolBuffer when it is constructed.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapons.rocketlauncher

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

open class RocketLauncherModelServer(
		private var model : IModel
) {
	private val protocol: IProtocol by ServiceDelegate(IProtocol::class)
	
	private var protocolBuffer : ProtocolBuffer = Model.modelProtocolBuffer

}
