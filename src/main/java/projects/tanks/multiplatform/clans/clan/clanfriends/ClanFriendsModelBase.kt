/*
 * Turns incoming calls into abstract callbacks: invoke compares the method id with three fixed ids
 * and reads either one long or a codec-decoded list of longs from the buffer. Construction
 * registers the ClanFriendsCC constructor codec under modelId, builds the list codec and the
 * server object, then sets id. Subclasses supply the three handlers.
 */
package projects.tanks.multiplatform.clans.clan.clanfriends

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo

public  abstract class ClanFriendsModelBase : Model<ClanFriendsCC>() {
  
  private lateinit  var _userJoinClan_usersIdCodec: ICodec
  
  protected lateinit  var server: ClanFriendsModelServer
  
  private  val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
  
  private  val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)
  
  private  var modelId: Long = 8115862559097350286L
  
  public  val _onUserAddId: Long = 9173450165804477684L
  
  public  val _onUserRemoveId: Long = 2259562525324509359L
  
  public  val _userJoinClanId: Long = 2102592086285207698L
  
  override var id: Long = 0

  /**
   * This block must stay below the fields it reads, because Kotlin runs property initializers and
   * init blocks in textual order, so modelId and the service delegates exist before initCodecs
   * runs.
   */
  init {
  
    initCodecs()
    id = modelId
  }
  
  protected  fun initCodecs() {
    server = ClanFriendsModelServer(this)
    modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(ClanFriendsCC::class, false)))
    _userJoinClan_usersIdCodec = protocol.getCodec(ListCodecInfo(TypeCodecInfo(Long::class, false), false))
  }
  
  override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    // A method id that matches none of the three branches is ignored, and the buffer is left
    // unread.
    if (methodId == _onUserAddId) {
      onUserAdd(protocolBuffer.buffer.readLong())
    } else if (methodId == _onUserRemoveId) {
      onUserRemove(protocolBuffer.buffer.readLong())
    } else if (methodId == _userJoinClanId) {
      userJoinClan(_userJoinClan_usersIdCodec.decode(protocolBuffer) as List<Long>)
    }
  }
  
  abstract fun onUserAdd(id: Long)
  
  abstract fun onUserRemove(id: Long)
  
  abstract fun userJoinClan(usersId: List<Long>)
}
