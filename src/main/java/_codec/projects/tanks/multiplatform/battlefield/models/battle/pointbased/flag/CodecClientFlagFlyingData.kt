/*
 * Reads and writes a ClientFlagFlyingData as an int current time, a boolean falling flag and a
 * list of FlagFlyPoint entries, in that order. The time goes straight to the underlying buffer.
 * The boolean and the list go through sub-codecs, which init must fetch from the protocol before
 * decode or encode is called.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.battle.pointbased.flag

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo

import projects.tanks.multiplatform.battlefield.models.battle.pointbased.flag.ClientFlagFlyingData

public class CodecClientFlagFlyingData(): ICodec {

    private lateinit var codec_falling: ICodec

    private lateinit var codec_points: ICodec

    override public fun init(protocol: IProtocol) {

        codec_falling = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
    
        // The list codec wraps a per-element FlagFlyPoint codec, so each point in the list is
        // handled by the codec the protocol returns for that type.
        codec_points = protocol.getCodec(ListCodecInfo(TypeCodecInfo(projects.tanks.multiplatform.battlefield.models.battle.pointbased.flag.FlagFlyPoint::class, false), false))
    
     }

    override public fun decode(protocolBuffer: ProtocolBuffer): Any? {
        val obj = ClientFlagFlyingData()

        obj.currentTime = (protocolBuffer.buffer.readInt())
    
        obj.falling = codec_falling.decode(protocolBuffer) as kotlin.Boolean
    
        obj.points = codec_points.decode(protocolBuffer) as List<projects.tanks.multiplatform.battlefield.models.battle.pointbased.flag.FlagFlyPoint>
    
        return obj
     }

    override public fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        if (obj == null) {
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        }
        // Encode mirrors decode step for step. A null argument is rejected above rather than
        // written.
        val realObj = obj as ClientFlagFlyingData

        protocolBuffer.buffer.writeInt(realObj.currentTime)
    
        codec_falling.encode(protocolBuffer, realObj.falling)
    
        codec_points.encode(protocolBuffer, realObj.points)
    
     }

}
