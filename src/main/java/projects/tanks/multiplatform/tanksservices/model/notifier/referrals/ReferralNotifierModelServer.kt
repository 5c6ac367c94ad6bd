/*
 * Keeps the model it was built for, an injected protocol and the shared model protocol buffer, and
 * defines no methods that send data.
 */
package projects.tanks.multiplatform.tanksservices.model.notifier.referrals

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

open class ReferralNotifierModelServer(private var model: IModel) {

  private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

  private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer 


}
