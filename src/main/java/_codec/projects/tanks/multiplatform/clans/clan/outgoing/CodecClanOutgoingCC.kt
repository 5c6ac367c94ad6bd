/*
 * Encodes and decodes ClanOutgoingCC, whose only wire content is its users list of UserData. init
 * must be called first to get the list codec from the protocol. decode then builds a fresh
 * ClanOutgoingCC and fills users, and encode writes users back through the same codec.
 */
package _codec.projects.tanks.multiplatform.clans.clan.outgoing

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.clans.clan.clanmembersdata.UserData
import projects.tanks.multiplatform.clans.clan.outgoing.ClanOutgoingCC

class CodecClanOutgoingCC : ICodec {
    private lateinit var codec_users: ICodec

    override fun init(protocol: IProtocol) {
        codec_users = protocol.getCodec(ListCodecInfo(TypeCodecInfo(UserData::class, false), false))
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val cc =  ClanOutgoingCC()
        cc.users = codec_users.decode(protocolBuffer) as List<UserData>
        return cc
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        // A null object throws instead of being written.
        if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val cc =  obj as ClanOutgoingCC
        codec_users.encode(protocolBuffer, cc.users)
    }
}
