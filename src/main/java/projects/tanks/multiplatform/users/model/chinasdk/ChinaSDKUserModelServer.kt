/*
 * Server proxy for the ChinaSDK user model. It holds the protocol service and the shared model
 * buffer but defines no calls to send.
 */
package projects.tanks.multiplatform.users.model.chinasdk

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class ChinaSDKUserModelServer(private val model: IModel) {
//CLIENT_SERVER_CODE_START
    private val protocol: IProtocol by ServiceDelegate()

    private val protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer

//CLIENT_SERVER_CODE_END
}
