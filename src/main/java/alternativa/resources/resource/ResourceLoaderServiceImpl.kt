/*
 * Runs resource loads on a fixed thread pool and returns their completion to the platform
 * handler's thread. Every public method except getResourceState must be called on that handler
 * thread. load turns a NEW resource into LOADING, gives it a completion callback and starts
 * resource.load() in a coroutine. When the resource invokes that callback, completion is posted to
 * the handler thread, which marks the resource LOADED and drains its listeners. A shared counter
 * of loads in progress is passed to progressHandler each time a load starts or its load() call
 * ends.
 */
package alternativa.resources.resource

import alternativa.AlternativaLogger
import alternativa.handler.HandlerTask
import alternativa.handler.PlatformHandler
import alternativa.resources.Resource
import alternativa.resources.ResourceState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.CoroutineContext

class ResourceLoaderServiceImpl(
        private val handler: PlatformHandler,
        threadPoolSize: Int
) : ResourceLoaderService, CoroutineScope {

    /**
     * A getter, not a stored value, so it reads executorService at launch time, after the later
     * initializer has run.
     */
    override val coroutineContext: CoroutineContext
        get() = executorService

    /**
     * Lowered when resource.load() returns or throws, not when the resource reaches LOADED.
     */
    private val loadingResources = AtomicInteger(0)

    override var onErrorHandler: Resource.(Throwable) -> Unit = { Unit }

    override var progressHandler: (total: Int) -> Unit = { Unit }

    private val executorService: ExecutorCoroutineDispatcher = Executors.newFixedThreadPool(threadPoolSize).asCoroutineDispatcher()


    override fun getResourceState(resource: Resource) = resource.state

    override fun addResourceLoadListener(resource: Resource, listener: Resource.() -> Unit) {
        assertHandlerThread()
        // Listeners are compared by equality, so passing the same function object twice adds it
        // once.
        if (!resource.loadCompleteListeners.contains(listener)) {
            resource.loadCompleteListeners.add(listener)
        }
    }

    override fun removeResourceLoadListener(resource: Resource, listener: Resource.() -> Unit) {
        assertHandlerThread()
        resource.loadCompleteListeners.remove(listener)
    }

    override fun load(resource: Resource) {
        assertHandlerThread()
        // Resources in any other state are ignored, so repeated calls start no second load.
        if (resource.state == ResourceState.NEW) {
            resource.state = ResourceState.LOADING
            resource.mainLoadCompleteListener = ::onResourceLoadingComplete
            loadingResources.incrementAndGet()
            // For example, with two loads running, a third reports 3; later decrements call
            // progressHandler from pool threads.
            progressHandler(loadingResources.get())
            launch {
                try {
                    resource.load()
                } catch (e: Throwable) {
                    // onErrorHandler and the log call run on a pool thread; the finally lowers the
                    // counter even if either of them throws.
                    try {
                        onErrorHandler(resource, e)
                        AlternativaLogger.error(this, "Error in load resource $resource, message = ${e.message}", e)
                    } finally {
                        loadingResources.decrementAndGet()
                        progressHandler(loadingResources.get())
                    }
                    return@launch
                }
                loadingResources.decrementAndGet()
                progressHandler(loadingResources.get())
            }
        }
    }

    override fun unload(resource: Resource) {
        assertHandlerThread()
        // Only LOADED resources are unloaded; the state goes back to NEW so a later load call can
        // start again.
        if (resource.state == ResourceState.LOADED) {
            resource.state = ResourceState.NEW
            resource.unload()
        }
    }

    /**
     * Завершение загрузки ресурса из потока загрузки.
     */
    private fun onResourceLoadingComplete(resource: Resource) {
        // Posting moves the state change and listener calls onto the handler thread, the same
        // thread the public methods require.
        handler.post(HandlerTask {
            completeResourceLoadingInHandlerThread(resource)
        })
    }

    /**
     * Основной сценарий загрузки: переводим ресурс в состояние загружен, удаляем служебный слушатель,
     * вызываем все слушатели.
     */
    private fun completeResourceLoadingInHandlerThread(resource: Resource) {
        resource.state = ResourceState.LOADED
        resource.mainLoadCompleteListener = null
        // Each listener is removed before it runs, so it fires once for this load and the list
        // ends empty.
        val iterator = resource.loadCompleteListeners.iterator()
        while (iterator.hasNext()) {
            val next = iterator.next()
            iterator.remove()
            next.invoke(resource)
        }
    }

    /**
     * Throws IllegalStateException naming the calling thread.
     */
    private fun assertHandlerThread() {
        if (Thread.currentThread() != handler.thread) {
            throw IllegalStateException("ResourceLoaderService was called from thread ${Thread.currentThread()}")
        }
    }
}
