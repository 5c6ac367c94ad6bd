/*
 * Server-side sender for the Telegram login model: it keeps the model and takes its buffer from
 * Model.modelProtocolBuffer, but defines no outgoing calls.
 */
package platform.multiplatform.core.general.socialnetwork.models.telegram

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class TelegramSocialLoginModelServer(private val model: IModel)  {

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class)

    private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer

}
