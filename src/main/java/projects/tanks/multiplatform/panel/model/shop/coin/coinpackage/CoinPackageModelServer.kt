/*
 * Pairs a model with the injected protocol service and the buffer read from
 * Model.modelProtocolBuffer when the wrapper is constructed.
 */
package projects.tanks.multiplatform.panel.model.shop.coin.coinpackage

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class CoinPackageModelServer(model: IModel) {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    private var model: IModel = model
    private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer

}
