/*
 * Dispatches one incoming call, sendData, by decoding a UserData from the buffer and handing it to
 * the abstract handler. Construction registers the ClanMembersCC codec under modelId, creates the
 * codec for UserData and the server object, then sets id.
 */
package projects.tanks.multiplatform.clans.clan.clanmembersdata

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

public  abstract class ClanMembersDataModelBase : Model<ClanMembersCC>() {
  
  private lateinit  var _sendData_userDataCodec: ICodec
  
  protected lateinit  var server: ClanMembersDataModelServer
  
  private  val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
  
  private  val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)
  
  private  var modelId: Long = 7076997842038370798L
  
  public  val _sendDataId: Long = 1137031257296827847L
  
  override var id: Long = 0

  /**
   * This block is kept after the field declarations because initializers run in textual order;
   * initCodecs needs modelId and both delegated services.
   */
  init {
  
    initCodecs()
    id = modelId
  }
  
  protected  fun initCodecs() {
    server = ClanMembersDataModelServer(this)
    modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(ClanMembersCC::class, false)))
    _sendData_userDataCodec = protocol.getCodec(TypeCodecInfo(UserData::class, false))
  }
  
  override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    // Any other method id is ignored without reading the buffer.
    if (methodId == _sendDataId) {
      sendData(_sendData_userDataCodec.decode(protocolBuffer) as UserData)
    }
  }
  
  abstract fun sendData(userData: UserData)
}
