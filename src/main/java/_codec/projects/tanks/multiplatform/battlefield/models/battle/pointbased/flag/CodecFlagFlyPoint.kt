/*
 * Reads and writes one FlagFlyPoint. An enum mode and a Vector3 position go through sub-codecs,
 * and then four rotation doubles and an int time go directly to the buffer. init must fill both
 * sub-codecs before use. Decode and encode share one field order, and that order is the wire
 * format.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.battle.pointbased.flag

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import alternativa.protocol.info.TypeCodecInfo

import projects.tanks.multiplatform.battlefield.models.battle.pointbased.flag.FlagFlyPoint

public class CodecFlagFlyPoint(): ICodec {

    private lateinit var codec_mode: ICodec

    private lateinit var codec_position: ICodec

    override public fun init(protocol: IProtocol) {

        // Both sub-codecs are requested with false, and decode casts their results to non-null
        // types.
        codec_mode = protocol.getCodec(EnumCodecInfo(projects.tanks.multiplatform.battlefield.models.battle.pointbased.flag.FlyingMode::class, false))
    
        codec_position = protocol.getCodec(TypeCodecInfo(alternativa.math.Vector3::class, false))
    
     }

    override public fun decode(protocolBuffer: ProtocolBuffer): Any? {
        val obj = FlagFlyPoint()

        obj.mode = codec_mode.decode(protocolBuffer) as projects.tanks.multiplatform.battlefield.models.battle.pointbased.flag.FlyingMode
    
        obj.position = codec_position.decode(protocolBuffer) as alternativa.math.Vector3
    
        // Rotation components are read in w, x, y, z order, not x, y, z, w. Encode writes them the
        // same way, so reordering either side swaps components on the other end.
        obj.rotation_w = (protocolBuffer.buffer.readDouble())
    
        obj.rotation_x = (protocolBuffer.buffer.readDouble())
    
        obj.rotation_y = (protocolBuffer.buffer.readDouble())
    
        obj.rotation_z = (protocolBuffer.buffer.readDouble())
    
        obj.time = (protocolBuffer.buffer.readInt())
    
        return obj
     }

    override public fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        if (obj == null) {
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        }
        // Each field is written in the order decode reads it: mode, position, w, x, y, z, then
        // time.
        val realObj = obj as FlagFlyPoint

        codec_mode.encode(protocolBuffer, realObj.mode)
    
        codec_position.encode(protocolBuffer, realObj.position)
    
        protocolBuffer.buffer.writeDouble(realObj.rotation_w)
    
        protocolBuffer.buffer.writeDouble(realObj.rotation_x)
    
        protocolBuffer.buffer.writeDouble(realObj.rotation_y)
    
        protocolBuffer.buffer.writeDouble(realObj.rotation_z)
    
        protocolBuffer.buffer.writeInt(realObj.time)
    
     }

}
