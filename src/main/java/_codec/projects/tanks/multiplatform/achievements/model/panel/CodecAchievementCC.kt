/*
 * Converts an AchievementCC to and from a ProtocolBuffer. Its only field, the list of active
 * achievements, goes through a list-of-enum codec that init must fetch from the protocol before
 * decode or encode runs, since the lateinit field throws until it is set.
 */
package _codec.projects.tanks.multiplatform.achievements.model.panel

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import alternativa.protocol.info.ListCodecInfo

import projects.tanks.multiplatform.achievements.model.panel.AchievementCC
import projects.tanks.multiplatform.panel.prototypes.achievement.Achievement

class CodecAchievementCC : ICodec {
    private lateinit var codec_activeAchievements: ICodec

    override fun init(protocol: IProtocol) {
          	this.codec_activeAchievements = protocol.getCodec(ListCodecInfo(EnumCodecInfo(Achievement::class, false), false))
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any? {
        val cc = AchievementCC()
    	
        cc.activeAchievements = codec_activeAchievements.decode(protocolBuffer) as List<Achievement>
    	
        return cc         
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        // A null obj throws before anything is written; an obj of another type fails the cast with
        // a ClassCastException.
        val cc = obj as AchievementCC? ?: throw Exception("Object is null. Use @ProtocolOptional annotation.")
    	
        this.codec_activeAchievements.encode(protocolBuffer, cc.activeAchievements)
    	
    }
}
