/*
 * Converts a ClanUserCC to and from a protocol buffer. Its five flags go through Boolean codecs
 * that init looks up from the protocol, and the join restriction time is written as a raw int
 * between the third and fourth flags. Decode and encode walk the fields in the same order, so a
 * new field must go in the same position in both. Init must run first because every codec field is
 * lateinit.
 */
package _codec.projects.tanks.multiplatform.clans.user

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.clans.user.ClanUserCC

class CodecClanUserCC: ICodec {
    /**
     * Each of the five codec fields holds a single field's codec, and init assigns all of them
     * from identical Boolean type info.
     */
    private lateinit var codec_clan: ICodec

    private lateinit var codec_giveBonusesClan: ICodec

    private lateinit var codec_loadingInServiceSpace: ICodec

    private lateinit var codec_showBuyLicenseButton: ICodec

    private lateinit var codec_showOtherClan: ICodec

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val cc = ClanUserCC()
        cc.clan = codec_clan.decode(protocolBuffer) as Boolean
        cc.giveBonusesClan = codec_giveBonusesClan.decode(protocolBuffer) as Boolean
        cc.loadingInServiceSpace = codec_loadingInServiceSpace.decode(protocolBuffer) as Boolean
        // This value is read directly from the buffer rather than through a codec. Its position
        // between loadingInServiceSpace and showBuyLicenseButton must match the writeInt call in
        // encode.
        cc.restrictionTimeJoinClanInSec = protocolBuffer.buffer.readInt()
        cc.showBuyLicenseButton = codec_showBuyLicenseButton.decode(protocolBuffer) as Boolean
        cc.showOtherClan = codec_showOtherClan.decode(protocolBuffer) as Boolean
        return cc
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        if (obj == null) {
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        }
        val cc = obj as ClanUserCC
        codec_clan.encode(protocolBuffer, cc.clan)
        codec_giveBonusesClan.encode(protocolBuffer, cc.giveBonusesClan)
        codec_loadingInServiceSpace.encode(protocolBuffer, cc.loadingInServiceSpace)
        protocolBuffer.buffer.writeInt(cc.restrictionTimeJoinClanInSec)
        codec_showBuyLicenseButton.encode(protocolBuffer, cc.showBuyLicenseButton)
        codec_showOtherClan.encode(protocolBuffer, cc.showOtherClan)
    }

    override fun init(protocol: IProtocol) {
        this.codec_clan = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
        this.codec_giveBonusesClan = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
        this.codec_loadingInServiceSpace = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
        this.codec_showBuyLicenseButton = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
        this.codec_showOtherClan = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
    }
}
