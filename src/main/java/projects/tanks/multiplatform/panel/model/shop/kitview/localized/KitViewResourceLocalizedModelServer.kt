/*
 * Keeps the owning model and captures the protocol service and Model.modelProtocolBuffer when it
 * is constructed. It declares no methods, so the model sends nothing through it.
 */
package projects.tanks.multiplatform.panel.model.shop.kitview.localized

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class KitViewResourceLocalizedModelServer(private var model: IModel) {

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

    private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
}
