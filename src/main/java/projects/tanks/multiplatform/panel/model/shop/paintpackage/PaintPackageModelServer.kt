/*
 * Server-side helper for the paint package model, keeping the model that created it and the
 * Model.modelProtocolBuffer value read at construction.
 */
package projects.tanks.multiplatform.panel.model.shop.paintpackage

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class PaintPackageModelServer(model: IModel) {
    private val protocol by ServiceDelegate(IProtocol::class)

    private var model: IModel

    private var protocolBuffer: ProtocolBuffer

    init {
        this.model = model
        this.protocolBuffer = Model.modelProtocolBuffer
    }
}
