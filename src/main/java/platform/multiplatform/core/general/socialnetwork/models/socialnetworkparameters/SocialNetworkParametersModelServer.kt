/*
 * Keeps the model it was created for, the protocol service, and the model protocol buffer read
 * once at construction. It declares no methods.
 */
package platform.multiplatform.core.general.socialnetwork.models.socialnetworkparameters

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

open class SocialNetworkParametersModelServer(private var model: IModel) {

    private val protocol by ServiceDelegate<IProtocol>()

    private var protocolBuffer: ProtocolBuffer? = Model.modelProtocolBuffer
}
