/*
 * Picks the first factory, in constructor order, whose provides accepts the resource; if none
 * matches, first throws NoSuchElementException.
 */
package alternativa.resources.loader

import alternativa.resources.ResourceInfo

class DataProviderFactorySelector(
    vararg factories: ResourceDataProviderFactory
) : ResourceDataProviderFactory {
    private val factories = factories.toList()

    override fun getDataProvider(resourceInfo: ResourceInfo): ResourceDataProvider {
        return factories.first { it.provides(resourceInfo) }.getDataProvider(resourceInfo)
    }

    override fun provides(resourceInfo: ResourceInfo): Boolean {
        // Always reports true, even though getDataProvider can still fail when no inner factory
        // matches.
        return true
    }
}
