/*
 * Reads and writes one clan member's record as seven untagged fields in a fixed order. These are
 * three ints (seconds in clan, deaths, kills), a long last-visit time, the permission enum, an int
 * score and a long user id. Only the permission goes through a codec from init, and the rest use
 * the raw buffer directly. Encode must match decode field for field, or everything after a
 * mismatch is misread.
 */
package _codec.projects.tanks.multiplatform.clans.clan.clanmembersdata

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import projects.tanks.multiplatform.clans.clan.clanmembersdata.UserData
import projects.tanks.multiplatform.clans.clan.permissions.ClanPermission

class CodecUserData: ICodec {

    private lateinit var codec_permission: ICodec

    @Throws(Exception::class)
    public override fun init(protocol: IProtocol) {
        // The enum info is built with a true flag, and decode casts its result to ClanPermission?,
        // so a null permission is accepted here.
        codec_permission = protocol.getCodec(EnumCodecInfo(ClanPermission::class, true))
    }

    @Throws(Exception::class)
    public override fun decode(protocolBuffer: ProtocolBuffer): Any? {
        val res = UserData()
        res.dateInClanInSec = protocolBuffer.getBuffer().readInt()
        res.deaths = protocolBuffer.getBuffer().readInt()
        res.kills = protocolBuffer.getBuffer().readInt()
        res.lastVisitTime = protocolBuffer.getBuffer().readLong()
        res.permission = codec_permission.decode(protocolBuffer) as ClanPermission?
        res.score = protocolBuffer.getBuffer().readInt()
        res.userId = protocolBuffer.getBuffer().readLong()
        return res
    }

    @Throws(Exception::class)
    public override fun encode(protocolBuffer: ProtocolBuffer, value: Any?) {
        if (value == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val obj = value as UserData
        protocolBuffer.getBuffer().writeInt(obj.dateInClanInSec)
        protocolBuffer.getBuffer().writeInt(obj.deaths)
        protocolBuffer.getBuffer().writeInt(obj.kills)
        protocolBuffer.getBuffer().writeLong(obj.lastVisitTime)
        codec_permission.encode(protocolBuffer, obj.permission)
        protocolBuffer.getBuffer().writeInt(obj.score)
        protocolBuffer.getBuffer().writeLong(obj.userId)
    }
}
