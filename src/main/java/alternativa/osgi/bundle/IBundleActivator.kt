/*
 * Contract for an entry point that is handed the shared registry and whose start may be
 * interrupted.
 */
package alternativa.osgi.bundle

import alternativa.osgi.OSGi

interface IBundleActivator {
	@Throws(InterruptedException::class)
	fun start(osgi : OSGi)
}
