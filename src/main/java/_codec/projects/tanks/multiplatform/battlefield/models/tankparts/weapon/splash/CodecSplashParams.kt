/*
 * Serializes SplashParams as six consecutive floats, which is wider than SplashCC in the same
 * package. It adds the first-diminution percent and radius, and it calls the impact field
 * splashImpactForce. The two codecs cannot be swapped: a reader expecting four floats would stop
 * two values short.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.tankparts.weapon.splash

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.splash.SplashParams

class CodecSplashParams : ICodec {

    override fun init(protocol: IProtocol) {
    }

    /**
     * Fields are read in alphabetical order of their names, matching encode. Any new field must go
     * in at the same position in both methods.
     */
    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val params = SplashParams()
        params.firstDiminutionSplashDamagePercent = (protocolBuffer.buffer.readFloat())
        params.minSplashDamagePercent = (protocolBuffer.buffer.readFloat())
        params.radiusOfFirstDiminutionSplashDamage = (protocolBuffer.buffer.readFloat())
        params.radiusOfMaxSplashDamage = (protocolBuffer.buffer.readFloat())
        params.splashDamageRadius = (protocolBuffer.buffer.readFloat())
        params.splashImpactForce = (protocolBuffer.buffer.readFloat())
        return params
    }

    override fun encode(protocolBuffer: ProtocolBuffer, `object`: Any?) {
        if (`object` == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val params = `object` as SplashParams
        protocolBuffer.buffer.writeFloat((params.firstDiminutionSplashDamagePercent))
        protocolBuffer.buffer.writeFloat((params.minSplashDamagePercent))
        protocolBuffer.buffer.writeFloat((params.radiusOfFirstDiminutionSplashDamage))
        protocolBuffer.buffer.writeFloat((params.radiusOfMaxSplashDamage))
        protocolBuffer.buffer.writeFloat((params.splashDamageRadius))
        protocolBuffer.buffer.writeFloat((params.splashImpactForce))
    }
}
