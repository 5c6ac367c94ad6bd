/*
 * Reads and writes one battle participant record in a fixed field order. Clan id and score are
 * written as a raw long and int on the underlying buffer. The two flags and the user id then go
 * through codecs looked up in init. Decode must read the fields in exactly the order encode writes
 * them, or every later field would be misread.
 */
package _codec.projects.tanks.multiplatform.battleselect.model.battle.entrance.user

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.battleselect.model.battle.entrance.user.BattleInfoUser

class CodecBattleInfoUser : ICodec {
  private lateinit var codec_suspicious: ICodec
  private lateinit var codec_suspiciousByIp: ICodec
  private lateinit var codec_user: ICodec

  override fun init(protocol: IProtocol) {
    codec_suspicious = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
    codec_suspiciousByIp = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
    codec_user = protocol.getCodec(TypeCodecInfo(Long::class, false))
  }

  override fun decode(protocolBuffer: ProtocolBuffer): Any? {
    val user = BattleInfoUser()
    user.clanId = protocolBuffer.buffer.readLong()
    user.score = protocolBuffer.buffer.readInt()
    // Both flags come from identical Boolean codec lookups, so only their order tells them apart.
    // Suspicious must stay before suspiciousByIp, both here and in encode.
    user.suspicious =  codec_suspicious.decode(protocolBuffer) as Boolean
    user.suspiciousByIp =  codec_suspiciousByIp.decode(protocolBuffer) as Boolean
    user.user = codec_user.decode(protocolBuffer) as Long
    return user
  }

  override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
    obj ?: throw Exception("Object is null. Use @ProtocolOptional annotation.")
    val user = obj as BattleInfoUser
    protocolBuffer.buffer.writeLong(user.clanId)
    protocolBuffer.buffer.writeInt(user.score)
    codec_suspicious.encode(protocolBuffer, user.suspicious)
    codec_suspiciousByIp.encode(protocolBuffer, user.suspiciousByIp)
    codec_user.encode(protocolBuffer, user.user)
  }
}
