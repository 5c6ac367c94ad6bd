/*
 * Base class for loadable resources: id, version, isLazy and type all read from the ResourceInfo
 * it is given. Subclasses supply the suspending load and may override unload, which does nothing
 * by default. State and the main listener are volatile, so a value written on one thread is seen
 * by readers on other threads. Subclasses call completeLoading to notify the main listener.
 */
package alternativa.resources

import alternativa.client.resource.IResource
import alternativa.resources.loader.ResourceDataProvider
import java.io.IOException
import java.security.NoSuchAlgorithmException
import javax.xml.parsers.ParserConfigurationException
import org.json.JSONException

abstract class Resource(
    val resourceInfo: ResourceInfo,
    val dataProvider: ResourceDataProvider
) : IResource {

    @Volatile
    var state: ResourceState = ResourceState.NEW

    val loadCompleteListeners: MutableList<Resource.() -> Unit> = mutableListOf()
    @Volatile
    var mainLoadCompleteListener: ((Resource) -> Unit)? = null

    val id: Long
        get() {
            return resourceInfo.id
        }

    val version: Long
        get() {
            return resourceInfo.version
        }

    val isLazy: Boolean
        get() {
            return resourceInfo.isLazy
        }

    val type: Int
        get() {
            return resourceInfo.type
        }

    @Throws(
        IOException::class,
        NoSuchAlgorithmException::class,
        ParserConfigurationException::class,
        JSONException::class
    )
    abstract suspend fun load()

    open fun unload() {
    }

    /**
     * Calls only mainLoadCompleteListener, not the loadCompleteListeners list; when no main
     * listener is set, this does nothing.
     */
    protected fun completeLoading() {
        mainLoadCompleteListener?.invoke(this)
    }

    override fun toString(): String {
        return "[Resource id=$id, version=$version]"
    }
}
