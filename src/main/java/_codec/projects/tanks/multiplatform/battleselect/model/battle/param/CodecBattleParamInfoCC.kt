/*
 * Serializes battle parameter info as two values, a map game object followed by creation
 * parameters, each handled by a codec resolved in init. Decode reads them in the same order that
 * encode writes them.
 */
package _codec.projects.tanks.multiplatform.battleselect.model.battle.param

import alternativa.client.type.IGameObject
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.battleselect.model.battle.param.BattleParamInfoCC
import projects.tanks.multiplatform.battleservice.BattleCreateParameters

class CodecBattleParamInfoCC : ICodec {
  private lateinit var codec_map: ICodec
  private lateinit var codec_params: ICodec

  override fun init(protocol: IProtocol) {
    codec_map = protocol.getCodec(TypeCodecInfo(IGameObject::class, false))
    codec_params = protocol.getCodec(TypeCodecInfo(BattleCreateParameters::class, false))
  }

  override fun decode(protocolBuffer: ProtocolBuffer): Any? {
    val cc = BattleParamInfoCC()
    // These casts throw if the decoded value is null or of another type.
    cc.map = codec_map.decode(protocolBuffer) as IGameObject
    cc.params = codec_params.decode(protocolBuffer) as BattleCreateParameters
    return cc
  }

  override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
    // A null object throws instead of being written, so callers must pass a present value.
    obj ?: throw Exception("Object is null. Use @ProtocolOptional annotation.")
    val cc = obj as BattleParamInfoCC
    codec_map.encode(protocolBuffer, cc.map)
    codec_params.encode(protocolBuffer, cc.params)
  }
}
