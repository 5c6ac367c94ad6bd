/*
 * Maps GameCurrencyEnum to and from a single protocol int: decode turns 0 into CRY and 1 into
 * COIN, and encode writes the value's ordinal.
 */
package _codec.projects.tanks.multiplatform.users.model.cash

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.users.model.cash.GameCurrencyEnum

public class CodecGameCurrencyEnum : ICodec {

    /**
     * Any code other than 0 or 1 throws, so a newer currency sent by the peer fails decoding here
     * instead of falling back to a default.
     */
    public override fun decode(protocolBuffer: ProtocolBuffer): Any {
        return when (val code = protocolBuffer.buffer.readInt()) {
            0 -> GameCurrencyEnum.CRY
            1 -> GameCurrencyEnum.COIN
            else -> throw Exception("Enum item not found for code $code")
        }
    }

    /**
     * A null value throws before the cast. A value of another type fails the cast. Round trips
     * hold only while CRY and COIN keep ordinals 0 and 1, matching decode.
     */
    public override fun encode(protocolBuffer: ProtocolBuffer, value: Any?) {
        value ?: throw Exception("Object is null. Use @ProtocolOptional annotation.")
        protocolBuffer.buffer.writeInt((value as GameCurrencyEnum).ordinal)
    }

    public override fun init(protocol: IProtocol) {
    }

}
