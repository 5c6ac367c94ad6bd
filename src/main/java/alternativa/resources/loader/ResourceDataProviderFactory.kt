/*
 * Builds a data provider for a resource; provides tells whether this factory can serve it.
 */
package alternativa.resources.loader

import alternativa.resources.ResourceInfo

interface ResourceDataProviderFactory {
    fun getDataProvider(resourceInfo: ResourceInfo): ResourceDataProvider

    fun provides(resourceInfo: ResourceInfo): Boolean
}
