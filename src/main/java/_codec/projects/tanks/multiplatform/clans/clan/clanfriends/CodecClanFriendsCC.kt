/*
 * Reads and writes the clan friends state as one list of 64-bit user ids. All list framing is
 * delegated to a list codec that init fetches, so init must run before decode or encode.
 */
package _codec.projects.tanks.multiplatform.clans.clan.clanfriends

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.clans.clan.clanfriends.ClanFriendsCC

class CodecClanFriendsCC: ICodec {

    private lateinit var codec_users: ICodec

    @Throws(Exception::class)
    public override fun init(protocol: IProtocol) {
        // Unlike the member and incoming codecs, this one passes true as the list info's second
        // flag. To match, decode casts the result to a nullable List<Long>.
        codec_users = protocol.getCodec(ListCodecInfo(TypeCodecInfo(Long::class, false), true))
    }

    @Throws(Exception::class)
    public override fun decode(protocolBuffer: ProtocolBuffer): Any? {
        val res = ClanFriendsCC()
        res.users = codec_users.decode(protocolBuffer) as List<Long>?
        return res
    }

    @Throws(Exception::class)
    public override fun encode(protocolBuffer: ProtocolBuffer, value: Any?) {
        if (value == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val obj = value as ClanFriendsCC
        codec_users.encode(protocolBuffer, obj.users)
    }
}
