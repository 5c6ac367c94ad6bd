/*
 * Server-side helper created by BillboardsModelBase for its owning model; it keeps that model, the
 * protocol service and the model protocol buffer, and declares no calls.
 */
package projects.tanks.multiplatform.battlefield.models.battle.battlefield.billboard

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

open class BillboardsModelServer(private var model: IModel) {
    private val protocol: IProtocol by ServiceDelegate<IProtocol>(IProtocol::class, null)
    /**
     * Refers to whatever buffer Model.modelProtocolBuffer holds when this helper is built.
     */
    private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
}
