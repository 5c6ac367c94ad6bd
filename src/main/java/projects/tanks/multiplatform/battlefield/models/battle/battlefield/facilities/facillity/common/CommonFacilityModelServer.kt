/*
 * Keeps its owning model, the protocol service and the shared Model.modelProtocolBuffer, which is
 * captured once at construction. CommonFacilityModelBase creates one in initCodecs.
 */
package projects.tanks.multiplatform.battlefield.models.battle.battlefield.facilities.facillity.common

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

open class CommonFacilityModelServer(private var model: IModel) {

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class)

    private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer

}
