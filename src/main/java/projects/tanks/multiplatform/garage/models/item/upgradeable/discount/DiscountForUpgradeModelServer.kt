/*
 * Pairs the model that created it with the protocol service and Model.modelProtocolBuffer, a
 * buffer reached through Model and so shared with other holders, not owned here.
 */
package projects.tanks.multiplatform.garage.models.item.upgradeable.discount

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class DiscountForUpgradeModelServer(
     model: IModel
) {

    private val protocol: IProtocol by ServiceDelegate()

    private var model: IModel = model

    private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer

}
