/*
 * Reads and writes a DroneIndicatorCC field by field in a fixed order: battery amount as a raw
 * int, the overheal and ready flags through boolean codecs fetched in init, then radius as a raw
 * float and reload time as a raw int. Decode and encode must keep exactly the same order, because
 * nothing written marks which value belongs to which field.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.drone

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.battlefield.models.drone.DroneIndicatorCC

class CodecDroneIndicatorCC : ICodec {
    private lateinit var codec_canOverheal: ICodec
    private lateinit var codec_droneReady: ICodec

    override fun init(protocol: IProtocol) {
        codec_canOverheal = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
        codec_droneReady = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val result = DroneIndicatorCC()
        // The int and float fields go straight to the underlying buffer instead of through a codec
        // from the protocol.
        result.batteryAmount = protocolBuffer.buffer.readInt()
        result.canOverheal = codec_canOverheal.decode(protocolBuffer) as Boolean
        result.droneReady = codec_droneReady.decode(protocolBuffer) as Boolean
        result.radius = protocolBuffer.buffer.readFloat()
        result.timeToReloadMs = protocolBuffer.buffer.readInt()
        return result
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        obj ?: throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val data = obj as DroneIndicatorCC

        protocolBuffer.buffer.writeInt(data.batteryAmount)

        codec_canOverheal.encode(protocolBuffer, data.canOverheal)

        codec_droneReady.encode(protocolBuffer, data.droneReady)

        protocolBuffer.buffer.writeFloat(data.radius)

        protocolBuffer.buffer.writeInt(data.timeToReloadMs)
    }
}
