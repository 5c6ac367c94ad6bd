/*
 * Keeps the model, the protocol service and the shared Model.modelProtocolBuffer for sending to
 * the server, yet defines no calls that use them.
 */
package projects.tanks.multiplatform.battlefield.models.bonus.bonuslight

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class BonusLightModelServer ( private var model: IModel )
{
    private val protocol: IProtocol by ServiceDelegate( IProtocol::class )
    private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
    
}
