/*
 * Converts shotgun aiming settings to and from the protocol buffer as two floats followed by one
 * int. It uses no nested codecs, so init has nothing to set up.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.tankparts.weapons.shotgun.aiming

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.shotgun.aiming.ShotGunAimingCC

class CodecShotGunAimingCC : ICodec {
    override fun init(protocol: IProtocol) {
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any? {
        val cc = ShotGunAimingCC()
        // Decode must read in the same order encode writes (horizontal angle, vertical angle,
        // pellet count), because the values are written raw, one after another.
        cc.coneHorizontalAngle = protocolBuffer.buffer.readFloat()
        cc.coneVerticalAngle = protocolBuffer.buffer.readFloat()
        cc.pelletCount = protocolBuffer.buffer.readInt()
        return cc
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        if (obj == null) {
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        }
        val cc = obj as ShotGunAimingCC
        protocolBuffer.buffer.writeFloat(cc.coneHorizontalAngle)
        protocolBuffer.buffer.writeFloat(cc.coneVerticalAngle)
        protocolBuffer.buffer.writeInt(cc.pelletCount)
    }
}
