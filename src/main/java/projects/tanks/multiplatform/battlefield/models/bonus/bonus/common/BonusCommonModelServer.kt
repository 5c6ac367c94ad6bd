/*
 * Keeps its model and the buffer shared through Model.modelProtocolBuffer, but declares no
 * methods, so nothing is sent through it.
 */
package projects.tanks.multiplatform.battlefield.models.bonus.bonus.common

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

/**
 *
 *
 * Client model server side
 * Model ID = 8966480724474352542
 */
open class BonusCommonModelServer(private var model: IModel) {

	private val protocol : IProtocol by ServiceDelegate(IProtocol::class, null)
	private var protocolBuffer : ProtocolBuffer = Model.modelProtocolBuffer

}
