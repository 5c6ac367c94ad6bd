/*
 * Created by WaspUltimateBombModelBase with that model as its argument, it keeps the model and a
 * protocol buffer for calls toward the server.
 */
package projects.tanks.multiplatform.battlefield.models.ultimate.effects.wasp.bomb

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

open class WaspUltimateBombModelServer {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    private var model: IModel
    /**
     * Taken from Model.modelProtocolBuffer when the instance is created.
     */
    private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer


    constructor(model: IModel) {
        this.model = model
    }

}
