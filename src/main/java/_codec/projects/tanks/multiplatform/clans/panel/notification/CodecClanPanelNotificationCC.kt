/*
 * Converts a ClanPanelNotificationCC to and from a protocol buffer as two raw ints: the
 * notification count, then the join restriction time in seconds. It uses no nested codecs, so init
 * does nothing.
 */
package _codec.projects.tanks.multiplatform.clans.panel.notification

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.clans.panel.notification.ClanPanelNotificationCC

class CodecClanPanelNotificationCC: ICodec {
    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val cc = ClanPanelNotificationCC()
        cc.numberNotifications = protocolBuffer.buffer.readInt()
        // This read must stay second, to match encode. Both values are ints, so swapping the order
        // would exchange them without any error.
        cc.restrictionTimeJoinClanInSec = protocolBuffer.buffer.readInt()
        return cc
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        if (obj == null) {
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        }
        val cc = obj as ClanPanelNotificationCC
        protocolBuffer.buffer.writeInt(cc.numberNotifications)
        protocolBuffer.buffer.writeInt(cc.restrictionTimeJoinClanInSec)
    }

    override fun init(protocol: IProtocol) {
    }
}
