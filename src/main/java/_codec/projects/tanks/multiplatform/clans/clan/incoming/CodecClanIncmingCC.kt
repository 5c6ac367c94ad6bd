/*
 * Reads and writes the clan's incoming list as a list of UserData records, with the same wire
 * shape as the members list. Init fetches the list codec, decode wraps its result in a new
 * ClanIncmingCC, and encode rejects a null object and then writes the users list.
 */
package _codec.projects.tanks.multiplatform.clans.clan.incoming

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.clans.clan.clanmembersdata.UserData
import projects.tanks.multiplatform.clans.clan.incoming.ClanIncmingCC

class CodecClanIncmingCC: ICodec {

    private lateinit var codec_users: ICodec

    @Throws(Exception::class)
    public override fun init(protocol: IProtocol) {
        codec_users = protocol.getCodec(ListCodecInfo(TypeCodecInfo(UserData::class, false), false))
    }

    @Throws(Exception::class)
    public override fun decode(protocolBuffer: ProtocolBuffer): Any? {
        val res = ClanIncmingCC()
        // A null list from the codec would throw on this non-null cast rather than be stored.
        res.users = codec_users.decode(protocolBuffer) as List<UserData>
        return res
    }

    @Throws(Exception::class)
    public override fun encode(protocolBuffer: ProtocolBuffer, value: Any?) {
        if (value == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val obj = value as ClanIncmingCC
        codec_users.encode(protocolBuffer, obj.users)
    }
}
