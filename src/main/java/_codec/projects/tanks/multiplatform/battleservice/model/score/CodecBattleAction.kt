/*
 * Converts BattleAction values to a single int on the wire and back. encode writes the constant's
 * ordinal, and decode turns codes 0 through 15 back into constants with an explicit table. The two
 * sides agree only while that table follows the enum's declaration order. Adding or reordering
 * constants means updating the table.
 */
package _codec.projects.tanks.multiplatform.battleservice.model.score

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

import projects.tanks.multiplatform.battleservice.model.score.BattleAction

class CodecBattleAction : ICodec {

    /**
     * No nested codecs are needed, so there is nothing to set up.
     */
    override fun init(protocol: IProtocol) {
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        // Any code outside 0 to 15, such as 16 or -1, falls to the else branch and throws.
        val code = protocolBuffer.buffer.readInt()
        // Wire code is the enum ordinal
        return when (code) {
            0 -> BattleAction.KILL
            1 -> BattleAction.KILL_ASSIST
            2 -> BattleAction.SUICIDE
            3 -> BattleAction.HEAL
            4 -> BattleAction.FLAG_DELIVERY
            5 -> BattleAction.FLAG_RETURN
            6 -> BattleAction.FLAG_DELIVERY_ASSIST
            7 -> BattleAction.DRONE_SUPPORT
            8 -> BattleAction.OVERDRIVE_SUPPORT
            9 -> BattleAction.BALL_DELIVERY
            10 -> BattleAction.BALL_DELIVERY_ASSIST
            11 -> BattleAction.POINT_CAPTURE
            12 -> BattleAction.POINT_RELEASE
            13 -> BattleAction.POINT_CAPTURE_ASSIST
            14 -> BattleAction.BOSS_KILL
            15 -> BattleAction.BOSS_KILL_ASSIST
            else -> throw Exception("Enum item not found for code $code")
        }
    }

    override fun encode(protocolBuffer: ProtocolBuffer, `object`: Any?) {
        if (`object` == null) {
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        }
        val obj = `object` as BattleAction
        // For example, POINT_CAPTURE is written as 11 only if it is the twelfth constant declared,
        // which is what decode expects for code 11.
        protocolBuffer.buffer.writeInt(obj.ordinal)
    }
}
