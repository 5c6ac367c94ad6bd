/*
 * Server-side sender for the Android upgrade-purchase model: it holds the owning model, the
 * protocol service and the shared Model.modelProtocolBuffer, and defines no outgoing calls.
 */
package projects.tanks.multiplatform.panel.model.shop.androidspecialoffer.offers.purchaseofupgrades

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class AndroidPurchaseOfUpgradesModelServer(private var model: IModel) {
    private val protocol by ServiceDelegate<IProtocol>()
    private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
}
