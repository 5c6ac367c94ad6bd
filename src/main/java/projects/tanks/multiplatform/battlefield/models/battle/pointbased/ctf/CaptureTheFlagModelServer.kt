/*
 * Keeps the owning model and captures the shared Model.modelProtocolBuffer at construction; it
 * declares no methods of its own.
 */
package projects.tanks.multiplatform.battlefield.models.battle.pointbased.ctf

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol

class CaptureTheFlagModelServer(private var model: IModel) {
	private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

	private var protocolBuffer = Model.modelProtocolBuffer
}
