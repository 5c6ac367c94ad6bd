/*
 * Reads and writes ChallengeShopItemsCC as a game-object reference followed by a raw long id. The
 * object goes through a sub-codec that init obtains, while the id goes straight to the underlying
 * buffer. For this reason init must run before either direction, and both methods must keep the
 * object-then-long order.
 */
package _codec.projects.tanks.multiplatform.panel.model.shop.challenges.toclient

import alternativa.client.type.IGameObject
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

import projects.tanks.multiplatform.panel.model.shop.challenges.toclient.ChallengeShopItemsCC

class CodecChallengeShopItemsCC : ICodec {
    private lateinit var codec_shopBattlePass: ICodec

    override fun init(protocol: IProtocol) {
        val source = protocol
        codec_shopBattlePass = source.getCodec(TypeCodecInfo(IGameObject::class, false))
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val result = ChallengeShopItemsCC()
        result.shopBattlePass = codec_shopBattlePass.decode(protocolBuffer) as IGameObject
        val buffer = protocolBuffer.buffer
        // The id is read directly from the raw buffer, right after the object codec has used its
        // bytes. encode writes it at the same point, after the object.
        result.shopBattlePassId = buffer.readLong()
        return result
    }

    override fun encode(protocolBuffer: ProtocolBuffer, value: Any?) {
        if (value == null) {
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        }
        val model = value as ChallengeShopItemsCC
        codec_shopBattlePass.encode(protocolBuffer, model.shopBattlePass)
        val buffer = protocolBuffer.buffer
        buffer.writeLong(model.shopBattlePassId)
    }
}
