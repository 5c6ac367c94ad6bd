/*
 * Keeps the model that created it, the protocol service and the Model.modelProtocolBuffer value
 * captured at construction; ClanFriendsModelBase builds one in initCodecs and passes itself.
 */
package projects.tanks.multiplatform.clans.clan.clanfriends

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

public  open class ClanFriendsModelServer(model: IModel) {
  
  private var model: IModel = model
  
  private  val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
  
  private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
}
