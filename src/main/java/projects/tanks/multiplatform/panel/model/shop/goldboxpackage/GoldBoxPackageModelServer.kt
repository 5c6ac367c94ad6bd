/*
 * Server stub for the gold box package model. It stores the owning model, the protocol service and
 * the shared Model.modelProtocolBuffer, with no outgoing methods.
 */
package projects.tanks.multiplatform.panel.model.shop.goldboxpackage

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

open class GoldBoxPackageModelServer(private val `model`: IModel) {
	private val protocol    : IProtocol by ServiceDelegate(IProtocol::class)
	private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
}
