/*
 * getResourcesIds reads the "id" number from each object of a JSON array into an array of the same
 * length. loadResources turns BatchResourceLoader's completion callback into a suspending call.
 */
package platform.client.resource

import alternativa.ServiceDelegate
import alternativa.resources.Resource
import alternativa.resources.resource.ResourceLoaderService
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import org.json.JSONArray
import platform.loading.BatchResourceLoader

private val resourceLoaderService: ResourceLoaderService by ServiceDelegate()

fun getResourcesIds(array: JSONArray): Array<Long?> = Array(array.length()) {
    array.getJSONObject(it).getLong("id")
}

suspend fun loadResources(resources: List<Resource>) {
    suspendCoroutine<Unit> { cont ->
        BatchResourceLoader(resourceLoaderService) {
            cont.resume(Unit)
        }.load(resources)
    }
}
