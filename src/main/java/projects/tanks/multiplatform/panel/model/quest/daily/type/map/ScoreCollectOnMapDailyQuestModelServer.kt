/*
 * Holds a model reference, the protocol service and the shared model protocol buffer, but declares
 * no methods that send anything through them.
 */
package projects.tanks.multiplatform.panel.model.quest.daily.type.map

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

open class ScoreCollectOnMapDailyQuestModelServer(private var model: IModel) {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer

}
