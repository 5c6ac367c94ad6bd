/*
 * Resource type that reads nothing from its data provider: load marks it finished straight away
 * through completeLoading, and the class stays open for subclasses.
 */
package alternativa.resources.types

import alternativa.resources.Resource
import alternativa.resources.ResourceInfo
import alternativa.resources.loader.ResourceDataProvider
import alternativa.resources.loader.impl.ResourceFileCache

open class EffectsResource(
        resourceInfo: ResourceInfo,
        dataProvider: ResourceDataProvider,
        cache: ResourceFileCache
) : Resource(resourceInfo, dataProvider) {

    public override suspend fun load() {
        completeLoading()
    }
}
