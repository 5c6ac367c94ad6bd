/*
 * Bundle activator that, when started, registers a new Protocol instance as the IProtocol service.
 */
package alternativa.protocol.osgi

import alternativa.osgi.OSGi
import alternativa.osgi.bundle.IBundleActivator
import alternativa.protocol.IProtocol
import alternativa.protocol.impl.Protocol

class AlternativaProtocolActivator : IBundleActivator {
    override fun start(osgi: OSGi) {
        osgi.registerService(IProtocol::class, Protocol())
    }
}
