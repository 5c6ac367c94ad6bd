/*
 * Holds the model it serves, the protocol service and the shared Model.modelProtocolBuffer, but
 * declares no calls, so nothing is ever sent through it.
 */
package projects.tanks.multiplatform.battlefield.models.bonus.bonus.notification

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class BonusNotificationModelServer ( private var model: IModel )
{
    private val protocol: IProtocol by ServiceDelegate( IProtocol::class )
    private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
    
}
