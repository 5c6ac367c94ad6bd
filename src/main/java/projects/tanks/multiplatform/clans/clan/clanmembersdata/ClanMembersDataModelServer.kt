/*
 * Stores the model passed in by ClanMembersDataModelBase.initCodecs, the protocol service and the
 * Model.modelProtocolBuffer reference taken once at construction; it declares no methods of its
 * own.
 */
package projects.tanks.multiplatform.clans.clan.clanmembersdata

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

public  open class ClanMembersDataModelServer(model: IModel) {
  
  private var model: IModel = model
  
  private  val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
  
  private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
}
