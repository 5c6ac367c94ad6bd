/*
 * Server-side call wrapper for the kit offer model. It keeps the owning model, the protocol
 * service and the model protocol buffer, and defines no methods.
 */
package projects.tanks.multiplatform.panel.model.shop.androidspecialoffer.offers

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

/**
 * KitFullOfferModelBase.initCodecs creates this with the base model as its owner.
 */
open class KitFullOfferModelServer(private var model: IModel) {
    
    private val protocol by ServiceDelegate(IProtocol::class)
    private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
}
