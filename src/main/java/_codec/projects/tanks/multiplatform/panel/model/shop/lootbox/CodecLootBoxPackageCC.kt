/*
 * Reads and writes a LootBoxPackageCC as a raw int count followed by the name, which goes through
 * a non-optional String codec that init fetches from the protocol.
 */
package _codec.projects.tanks.multiplatform.panel.model.shop.lootbox

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.panel.model.shop.lootbox.LootBoxPackageCC

class CodecLootBoxPackageCC : ICodec {

    private lateinit var codec_name: ICodec

    override fun init(protocol: IProtocol) {
        codec_name = protocol.getCodec(TypeCodecInfo(String::class, false))
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any = LootBoxPackageCC().apply {
        // The count is read straight from the underlying buffer as an int, so it has to come
        // before the name, mirroring the order in which encode writes them.
        count = protocolBuffer.buffer.readInt()
        name = codec_name.decode(protocolBuffer) as String
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) = try {
        if (obj == null) {
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        }
        val realObj = obj as LootBoxPackageCC
        protocolBuffer.buffer.writeInt(realObj.count)
        codec_name.encode(protocolBuffer, realObj.name)
    } catch (e: Exception) {
        throw e
    }
}
