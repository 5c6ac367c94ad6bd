/*
 * Each call to start registers a DateCodec for java.util.Date with the protocol service obtained
 * through ServiceDelegate.
 */
package alternativa.client

import alternativa.ServiceDelegate
import alternativa.client.protocol.codec.DateCodec
import alternativa.osgi.OSGi
import alternativa.protocol.IProtocol

import java.util.Date

class AlternativaClientAndroidActivator {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

    fun start(osgiInstance: OSGi) {
        registerCodecs()
    }

    private fun registerCodecs() {
        protocol.registerCodecForType(Date::class, DateCodec())
    }
}
