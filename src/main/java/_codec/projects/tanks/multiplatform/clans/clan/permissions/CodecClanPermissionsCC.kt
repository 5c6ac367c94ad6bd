/*
 * Serializes ClanPermissionsCC as one list of ClanAction values. init asks the protocol for a
 * non-null list codec over non-null enum elements. decode and encode both delegate to that codec,
 * so init must run first, and the element format is whatever codec the protocol supplies for
 * ClanAction.
 */
package _codec.projects.tanks.multiplatform.clans.clan.permissions

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import alternativa.protocol.info.ListCodecInfo
import projects.tanks.multiplatform.clans.clan.permissions.ClanAction
import projects.tanks.multiplatform.clans.clan.permissions.ClanPermissionsCC

class CodecClanPermissionsCC : ICodec {
    private lateinit var codec_actions: ICodec

    override fun init(protocol: IProtocol) {
        codec_actions = protocol.getCodec(ListCodecInfo(EnumCodecInfo(ClanAction::class, false), false))
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val cc =  ClanPermissionsCC()
        cc.actions = codec_actions.decode(protocolBuffer) as List<ClanAction>
        return cc
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        // A null object throws instead of being written.
        if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val cc =  obj as ClanPermissionsCC
        codec_actions.encode(protocolBuffer, cc.actions)
    }
}
