/*
 * Serializes a StreamWeaponCC as four floats in a fixed order that decode and encode share. No
 * init work is needed because there is no nested codec.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.tankparts.weapon.streamweapon

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.streamweapon.StreamWeaponCC

class CodecStreamWeaponCC : ICodec {

    override fun init(protocol: IProtocol) {
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val cc = StreamWeaponCC()
        cc.energyCapacity = (protocolBuffer.buffer.readFloat())
        cc.energyDischargeSpeed = (protocolBuffer.buffer.readFloat())
        cc.energyRechargeSpeed = (protocolBuffer.buffer.readFloat())
        // weaponTickIntervalMsec is sent as a float, unlike ShotCC.reloadMsec, which is an int.
        // Reading it with readInt would misinterpret the bits.
        cc.weaponTickIntervalMsec = (protocolBuffer.buffer.readFloat())
        return cc
    }

    override fun encode(protocolBuffer: ProtocolBuffer, `object`: Any?) {
        // Null is refused with an exception before any write.
        if (`object` == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val cc = `object` as StreamWeaponCC
        protocolBuffer.buffer.writeFloat((cc.energyCapacity))
        protocolBuffer.buffer.writeFloat((cc.energyDischargeSpeed))
        protocolBuffer.buffer.writeFloat((cc.energyRechargeSpeed))
        protocolBuffer.buffer.writeFloat((cc.weaponTickIntervalMsec))
    }
}
