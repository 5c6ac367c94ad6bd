/*
 * Keeps the owning model, a protocol service and the shared Model.modelProtocolBuffer. It has no
 * methods, so StreamWeaponModelBase only creates and holds it.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapon.streamweapon

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class StreamWeaponModelServer (model : IModel) {
	private val protocol : IProtocol by ServiceDelegate(IProtocol::class, null);

	private var model = model;

	private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer;


}
