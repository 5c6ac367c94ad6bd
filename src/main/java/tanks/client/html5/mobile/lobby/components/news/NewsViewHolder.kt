/*
 * Holds one news row's views and loads its image. setImageUrl shows a cached bitmap at once, or it
 * shows an animated loader and fetches the URL with OkHttp. A decoded bitmap is stored in the
 * adapter-shared cache and posted to the UI handler. The id set by the adapter is captured when
 * loading starts and compared again on the UI thread, so a recycled holder ignores results meant
 * for its earlier item.
 */
package tanks.client.html5.mobile.lobby.components.news

import alternativa.AlternativaLogger
import alternativa.ServiceDelegate
import alternativa.handler.HandlerTask
import alternativa.handler.PlatformHandler
import android.animation.AnimatorSet
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.LayerDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import tanks.client.android.ui.extension.createLoadIndicatorAnimation
import tanks.client.html5.mobile.lobby.components.R

class NewsViewHolder(val imageCache: ConcurrentHashMap<String, Bitmap>, val v: View) : RecyclerView.ViewHolder(v) {
    /**
     * Volatile makes the id written during a bind visible to tasks that read it from other
     * threads.
     */
    @Volatile internal var id: Long = 0
    val header: TextView = v.findViewById(R.id.header)
    val date: TextView = v.findViewById(R.id.date)
    val image: ImageView = v.findViewById(R.id.image)
    val description: TextView = v.findViewById(R.id.description)

    fun setImageUrl(url: String) {
        // The id is captured before any async work, because the field may change if the holder is
        // rebound during the download.
        val currentId = id

        val cachedImage = imageCache[url]
        if (cachedImage != null) {
            doSetImage(cachedImage)
        } else {
            // The loader appears only on a cache miss. Two holders missing the same URL each
            // download it, and the later write replaces the earlier bitmap in the cache.
            loadImage(url, currentId, configureLoaderIcon())
        }
    }

    private fun configureLoaderIcon(): AnimatorSet {
        val loaderIconResId = R.drawable.ic_loader
        image.setImageResource(loaderIconResId)
        // The cast requires ic_loader to be a LayerDrawable. Any other drawable throws
        // ClassCastException here.
        val animation = createLoadIndicatorAnimation(image.drawable as LayerDrawable)
        animation.start()
        // The animation is returned so the load callbacks can cancel it when a result arrives for
        // the same item.
        return animation
    }

    private fun loadImage(url: String, currentId: Long, animation: AnimatorSet) {
        // OkHttp callbacks run off the UI thread, so every view change below is posted to
        // uiHandler.
        Thread {
            val request = Request.Builder()
                    .url(url)
                    .build()
            OkHttpClient().newCall(request).enqueue(object : Callback {
                override fun onFailure(call: Call?, e: IOException) {
                    AlternativaLogger.warn(NewsViewHolder::class, "Cannot load news image $url, message = ${e.message}", e)
                    uiHandler.post(HandlerTask {
                        // On failure, only the animation is cancelled, and only if the holder
                        // still shows the same item. The loader image stays in place.
                        if (currentId == id) {
                            animation.cancel()
                        }
                    })
                }

                override fun onResponse(call: Call?, response: Response) {
                    // The !! throws if the body is null, and use closes the body after decoding.
                    // decodeStream returns null for data it cannot decode.
                    val bitmap = response.body()!!.use { BitmapFactory.decodeStream(it.byteStream()) }
                    if (bitmap != null) {
                        // The bitmap is cached even if the holder has since been rebound, so a
                        // later bind of this URL hits the cache.
                        imageCache[url] = bitmap
                        uiHandler.post(HandlerTask {
                            // The holder may have been rebound to another item while loading
                            if (currentId == id) {
                                animation.cancel()
                                doSetImage(bitmap)
                            }
                        })
                    } else {
                        // An undecodable image is only logged and is not cached, so the next bind
                        // of this URL downloads it again.
                        AlternativaLogger.warn(NewsViewHolder::class, "Cannot decode news image $url")
                    }
                }
            })
        }.start()
    }

    /**
     * This is the handler registered under "ui", and it runs the posted tasks that touch views.
     */
    private val uiHandler by ServiceDelegate<PlatformHandler>("ui")

    private fun doSetImage(bitmap: Bitmap) {
        image.setImageBitmap(bitmap)
        // The scale type is set together with each bitmap and fits the whole image inside the view
        // while keeping its aspect ratio.
        image.scaleType = ImageView.ScaleType.FIT_CENTER
    }
}
