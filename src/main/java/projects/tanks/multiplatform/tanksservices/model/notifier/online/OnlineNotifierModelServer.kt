/*
 * Keeps the model it was created for, a protocol service and the buffer read from
 * Model.modelProtocolBuffer at construction time; it declares no methods of its own.
 */
package projects.tanks.multiplatform.tanksservices.model.notifier.online

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

open public class OnlineNotifierModelServer(model: IModel) {

    private val protocol: IProtocol by ServiceDelegate()

    private var model: IModel = model

    private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
}
