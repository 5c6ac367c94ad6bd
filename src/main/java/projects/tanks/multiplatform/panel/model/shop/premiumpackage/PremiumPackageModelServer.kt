/*
 * Holds the owning model and a protocol buffer for the premium package model's server side, taking
 * the buffer from Model.modelProtocolBuffer rather than creating one; it declares no calls.
 */
package projects.tanks.multiplatform.panel.model.shop.premiumpackage

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

open class PremiumPackageModelServer(model: IModel) {

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    private var model: IModel
    private var protocolBuffer: ProtocolBuffer

    init {
        this.model = model
        protocolBuffer = Model.modelProtocolBuffer
    }
}
