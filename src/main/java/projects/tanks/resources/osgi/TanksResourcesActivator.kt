/*
 * When the bundle starts, registers three resource types with the Android resource registry. Each
 * registration pairs a type constant with its class and a constructor reference.
 */
package projects.tanks.resources.osgi

import alternativa.ServiceDelegate
import alternativa.osgi.OSGi
import alternativa.osgi.bundle.IBundleActivator
import alternativa.resources.registry.ResourceRegistryAndroid
import alternativa.resources.types.MapResource
import alternativa.resources.types.Tanks3DSResource

import projects.tanks.resources.types.PropLibResource

class TanksResourcesActivator : IBundleActivator {
    private val resourceRegistry: ResourceRegistryAndroid by ServiceDelegate(ResourceRegistryAndroid::class, null)

    /**
     * The osgi argument is not used here. The registry comes from the service delegate, so that
     * service has to be available when start runs.
     */
    override fun start(osgi: OSGi) {
        // Регистрация типов ресурсов
        resourceRegistry.registerResourceType(
            MapResource.TYPE,
            MapResource::class,
            ::MapResource
        )
        // PropLibResource comes from this project's own types package, while the other two types
        // are imported from the shared resources library.
        resourceRegistry.registerResourceType(
            PropLibResource.TYPE,
            PropLibResource::class,
            ::PropLibResource
        )
        resourceRegistry.registerResourceType(
            Tanks3DSResource.TYPE,
            Tanks3DSResource::class,
            ::Tanks3DSResource
        )
    }
}
