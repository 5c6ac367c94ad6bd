/*
 * Reads and writes the clan member state as a list of UserData records. Init asks the protocol for
 * a list codec built on the codec registered for UserData, so each element goes through that
 * per-record codec. Decode fills a fresh ClanMembersCC, and encode writes the same list back.
 */
package _codec.projects.tanks.multiplatform.clans.clan.clanmembersdata

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.clans.clan.clanmembersdata.ClanMembersCC
import projects.tanks.multiplatform.clans.clan.clanmembersdata.UserData

class CodecClanMembersCC: ICodec {

    private lateinit var codec_users: ICodec

    @Throws(Exception::class)
    public override fun init(protocol: IProtocol) {
        codec_users = protocol.getCodec(ListCodecInfo(TypeCodecInfo(UserData::class, false), false))
    }

    @Throws(Exception::class)
    public override fun decode(protocolBuffer: ProtocolBuffer): Any? {
        val res = ClanMembersCC()
        // The cast is to a non-null list, so a null result from the list codec would throw here
        // instead of being stored.
        res.users = codec_users.decode(protocolBuffer) as List<UserData>
        return res
    }

    @Throws(Exception::class)
    public override fun encode(protocolBuffer: ProtocolBuffer, value: Any?) {
        if (value == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val obj = value as ClanMembersCC
        codec_users.encode(protocolBuffer, obj.users)
    }
}
