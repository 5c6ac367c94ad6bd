/*
 * Reads and writes a clan flag as three fields in a fixed order: the image resource, a raw 64-bit
 * id, then the name. The init method must run before decode or encode because both use the two
 * codecs it fetches from the protocol. Encode has to mirror decode exactly, since the stream
 * carries no field tags and any reordering would misalign every later value.
 */
package _codec.projects.tanks.multiplatform.clans.clan.clanflag

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.ImageResource
import projects.tanks.multiplatform.clans.clan.clanflag.ClanFlag

class CodecClanFlag: ICodec {

    private lateinit var codec_flagImage: ICodec

    private lateinit var codec_name: ICodec

    @Throws(Exception::class)
    public override fun init(protocol: IProtocol) {
        codec_flagImage = protocol.getCodec(TypeCodecInfo(ImageResource::class, false))
        codec_name = protocol.getCodec(TypeCodecInfo(String::class, false))
    }

    @Throws(Exception::class)
    public override fun decode(protocolBuffer: ProtocolBuffer): Any? {
        val res = ClanFlag()
        res.flagImage = codec_flagImage.decode(protocolBuffer) as ImageResource
        // The id has no codec of its own. It is read straight from the underlying buffer, between
        // the two fields that codecs handle.
        res.id = protocolBuffer.getBuffer().readLong()
        res.name = codec_name.decode(protocolBuffer) as String
        return res
    }

    @Throws(Exception::class)
    public override fun encode(protocolBuffer: ProtocolBuffer, value: Any?) {
        // A null value is rejected here because this codec writes no presence marker that decode
        // could check.
        if (value == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val obj = value as ClanFlag
        codec_flagImage.encode(protocolBuffer, obj.flagImage)
        protocolBuffer.getBuffer().writeLong(obj.id)
        codec_name.encode(protocolBuffer, obj.name)
    }
}
