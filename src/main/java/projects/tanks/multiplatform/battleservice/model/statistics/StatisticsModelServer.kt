/*
 * Pairs the owning model with the shared model protocol buffer and the protocol service;
 * StatisticsModelBase creates one in initCodecs, passing itself as the model.
 */
package projects.tanks.multiplatform.battleservice.model.statistics

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

open class StatisticsModelServer {

    private val protocol by ServiceDelegate<IProtocol>()


    private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
    private var model: IModel

    constructor(model: IModel) {
        this.model = model
    }
}
