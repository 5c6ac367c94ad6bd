/*
 * Serializes the six SkyboxSides textures in sequence, each through its own TextureResource codec
 * fetched in init. decode and encode both go back, bottom, front, left, right, top, so the
 * position in this sequence, not the names, decides which texture lands on which face. Changing
 * one side requires changing both methods.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.map

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.TextureResource
import projects.tanks.multiplatform.battlefield.models.map.SkyboxSides

public class CodecSkyboxSides : ICodec {

    /**
     * init requests all six with identical type info, and each one is used for exactly one side in
     * both decode and encode.
     */
    private lateinit var codec_back: ICodec
    private lateinit var codec_bottom: ICodec
    private lateinit var codec_front: ICodec
    private lateinit var codec_left: ICodec
    private lateinit var codec_right: ICodec
    private lateinit var codec_top: ICodec

    override fun init(protocol: IProtocol) {
        codec_back = protocol.getCodec(TypeCodecInfo(TextureResource::class, false))
        codec_bottom = protocol.getCodec(TypeCodecInfo(TextureResource::class, false))
        codec_front = protocol.getCodec(TypeCodecInfo(TextureResource::class, false))
        codec_left = protocol.getCodec(TypeCodecInfo(TextureResource::class, false))
        codec_right = protocol.getCodec(TypeCodecInfo(TextureResource::class, false))
        codec_top = protocol.getCodec(TypeCodecInfo(TextureResource::class, false))
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any? {
        val sides = SkyboxSides()
        // A failed cast here means the nested codec returned null or something other than a
        // TextureResource, and the remaining sides are not read.
        sides.back = codec_back.decode(protocolBuffer) as TextureResource
        sides.bottom = codec_bottom.decode(protocolBuffer) as TextureResource
        sides.front = codec_front.decode(protocolBuffer) as TextureResource
        sides.left = codec_left.decode(protocolBuffer) as TextureResource
        sides.right = codec_right.decode(protocolBuffer) as TextureResource
        sides.top = codec_top.decode(protocolBuffer) as TextureResource
        return sides
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        // Null input throws before any texture is encoded.
        if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val sides = obj as SkyboxSides
        codec_back.encode(protocolBuffer, sides.back)
        codec_bottom.encode(protocolBuffer, sides.bottom)
        codec_front.encode(protocolBuffer, sides.front)
        codec_left.encode(protocolBuffer, sides.left)
        codec_right.encode(protocolBuffer, sides.right)
        codec_top.encode(protocolBuffer, sides.top)
    }
}
