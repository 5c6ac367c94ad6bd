/*
 * Helper for sending calls from a rank loader model to the server; it holds the model and
 * Model.modelProtocolBuffer but defines no calls.
 */
package projects.tanks.multiplatform.tanksservices.model.rankloader

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class RankLoaderModelServer(private val model:IModel) {

    private val protocol: IProtocol by ServiceDelegate()
    private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer

}
