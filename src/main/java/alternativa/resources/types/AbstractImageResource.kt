/*
 * Base for image resources that keeps the loaded image bytes and decodes them into a Bitmap on
 * demand, holding that bitmap only weakly. load() copies the bytes from the data provider and then
 * marks loading complete. The data getter decodes again whenever the cached bitmap is gone, and
 * unload recycles the bitmap but keeps the bytes. loadImageFromUIThread checks the loader state on
 * the spaces handler and delivers the resource on the ui handler, either at once or after a load
 * listener fires.
 */
package alternativa.resources.types

import alternativa.ServiceDelegate
import alternativa.handler.HandlerTask
import alternativa.handler.PlatformHandler
import alternativa.resources.Resource
import alternativa.resources.ResourceInfo
import alternativa.resources.ResourceState
import alternativa.resources.loader.ResourceDataProvider
import alternativa.resources.resource.ResourceLoaderService
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.lang.ref.WeakReference

abstract class AbstractImageResource constructor(resourceInfo: ResourceInfo,
                                                 dataProvider: ResourceDataProvider) : Resource(resourceInfo, dataProvider) {

    private var bitmapRef: WeakReference<Bitmap>? = null

    /**
     * Volatile so that a write from load() is visible to readers of data on other threads.
     */
    @Volatile
    private var rawData: ByteArray? = null

    private val spaceHandler: PlatformHandler by ServiceDelegate(PlatformHandler::class, "spaces")
    private val uiHandler: PlatformHandler by ServiceDelegate(PlatformHandler::class, "ui")

    private val resourceLoaderService: ResourceLoaderService by ServiceDelegate(ResourceLoaderService::class, null)

    protected abstract fun getImageFileName(): String

    open val data: Bitmap
        get() = bitmapRef?.get() ?: run {
            // Throws IllegalStateException if load() has not finished.
            val data = this.rawData ?: error("Image not loaded for resource ${this.id}")

            val newBitmap = BitmapFactory.decodeByteArray(data, 0, data.size)
            bitmapRef = WeakReference(newBitmap)
            newBitmap
        }

    override suspend fun load() {
        rawData = dataProvider.getResourceData(getImageFileName()) {

            val buffer = it.data.buffer

            // Copies just the first size() bytes of the buffer, so rawData holds no unused tail
            // and shares no storage with it.
            buffer.copyOfRange(0, it.data.size())
        }
        completeLoading()
    }

    override fun unload() {
        // Only the bitmap is released. rawData stays, so reading data after unload decodes a fresh
        // bitmap.
        bitmapRef?.get()?.recycle()
        // Clearing the reference makes the next data read decode a new bitmap instead of returning
        // the recycled one.
        bitmapRef = null
    }

    // Загружает ресурс в потоке spaces и вызывает колбэк в UI-потоке.
    fun loadImageFromUIThread(loadCallback: (AbstractImageResource) -> Unit) {
        spaceHandler.post(HandlerTask {
            // When the resource is already loaded, no listener is registered and the callback is
            // posted straight to the UI thread.
            if (resourceLoaderService.getResourceState(this) == ResourceState.LOADED) {
                uiHandler.post(HandlerTask { loadCallback(this) })
            } else {
                // The listener is registered before load() is started, so a completion during the
                // call is not missed.
                resourceLoaderService.addResourceLoadListener(this@AbstractImageResource) {
                    uiHandler.post(HandlerTask { loadCallback(this@AbstractImageResource) })
                }
                resourceLoaderService.load(this@AbstractImageResource)
            }
        })
    }
}
