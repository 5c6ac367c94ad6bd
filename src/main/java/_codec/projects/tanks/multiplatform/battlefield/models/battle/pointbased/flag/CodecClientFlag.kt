/*
 * Reads and writes a ClientFlag as a fixed sequence of fields: falling data, carrier id, flag id,
 * position and state. init must run first, because it fetches from the protocol the sub-codecs
 * that decode and encode then use. The int flag id is the only field read and written directly on
 * the underlying buffer. Both methods walk the fields in the same order, and the wire format
 * depends on that order.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.battle.pointbased.flag

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import alternativa.protocol.info.TypeCodecInfo

import projects.tanks.multiplatform.battlefield.models.battle.pointbased.flag.ClientFlag

public class CodecClientFlag(): ICodec {

    /**
     * The sub-codecs are set by init. Touching any of them before init throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var codec_fallingData: ICodec

    private lateinit var codec_flagCarrierId: ICodec

    private lateinit var codec_flagPosition: ICodec

    private lateinit var codec_state: ICodec

    override public fun init(protocol: IProtocol) {

        codec_fallingData = protocol.getCodec(TypeCodecInfo(projects.tanks.multiplatform.battlefield.models.battle.pointbased.flag.ClientFlagFlyingData::class, false))
    
        // Carrier id and position are requested with true, and decode casts them to nullable
        // types. Falling data and state use false and non-null casts.
        codec_flagCarrierId = protocol.getCodec(TypeCodecInfo(Long::class, true))
    
        codec_flagPosition = protocol.getCodec(TypeCodecInfo(alternativa.math.Vector3::class, true))
    
        codec_state = protocol.getCodec(EnumCodecInfo(projects.tanks.multiplatform.battlefield.models.battle.pointbased.flag.FlagState::class, false))
    
     }

    override public fun decode(protocolBuffer: ProtocolBuffer): Any? {
        // Fields are filled in wire order. Swapping two steps here without swapping them in encode
        // misreads every later field.
        val obj = ClientFlag()

        obj.fallingData = codec_fallingData.decode(protocolBuffer) as projects.tanks.multiplatform.battlefield.models.battle.pointbased.flag.ClientFlagFlyingData
    
        obj.flagCarrierId = codec_flagCarrierId.decode(protocolBuffer) as Long?
    
        obj.flagId = (protocolBuffer.buffer.readInt())
    
        obj.flagPosition = codec_flagPosition.decode(protocolBuffer) as alternativa.math.Vector3?
    
        obj.state = codec_state.decode(protocolBuffer) as projects.tanks.multiplatform.battlefield.models.battle.pointbased.flag.FlagState
    
        return obj
     }

    override public fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        if (obj == null) {
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        }
        // An argument that is not a ClientFlag fails this cast with ClassCastException before
        // anything is written.
        val realObj = obj as ClientFlag

        codec_fallingData.encode(protocolBuffer, realObj.fallingData)
    
        codec_flagCarrierId.encode(protocolBuffer, realObj.flagCarrierId)
    
        protocolBuffer.buffer.writeInt(realObj.flagId)
    
        codec_flagPosition.encode(protocolBuffer, realObj.flagPosition)
    
        codec_state.encode(protocolBuffer, realObj.state)
    
     }

}
