/*
 * Serializes a SplashCC as four untagged floats, so the order below is the entire format:
 * impactForce, minSplashDamagePercent, radiusOfMaxSplashDamage, splashDamageRadius.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.tankparts.weapon.splash

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.splash.SplashCC

class CodecSplashCC : ICodec {

    override fun init(protocol: IProtocol) {
    }

    /**
     * Must read in exactly the order encode writes. Swapping two lines would silently exchange
     * those values, for example putting a radius into the percent field.
     */
    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val cc = SplashCC()
        cc.impactForce = (protocolBuffer.buffer.readFloat())
        cc.minSplashDamagePercent = (protocolBuffer.buffer.readFloat())
        cc.radiusOfMaxSplashDamage = (protocolBuffer.buffer.readFloat())
        cc.splashDamageRadius = (protocolBuffer.buffer.readFloat())
        return cc
    }

    /**
     * Throws on null before anything is written.
     */
    override fun encode(protocolBuffer: ProtocolBuffer, `object`: Any?) {
        if (`object` == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val cc = `object` as SplashCC
        protocolBuffer.buffer.writeFloat((cc.impactForce))
        protocolBuffer.buffer.writeFloat((cc.minSplashDamagePercent))
        protocolBuffer.buffer.writeFloat((cc.radiusOfMaxSplashDamage))
        protocolBuffer.buffer.writeFloat((cc.splashDamageRadius))
    }
}
