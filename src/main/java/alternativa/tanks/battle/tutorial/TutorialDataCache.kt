/*
 * Supplies the tutorial's textures, each wrapped in a resource the first time its property is
 * read, with the bitmap decoded from the app's assets by a provider function. init must set the
 * context before any provider runs, because the provider reads it when invoked.
 */
package alternativa.tanks.battle.tutorial

import alternativa.tanks.entity.EntityComponent
import alternativa.utils.resources.textures.BitmapTextureResource
import alternativa.utils.resources.textures.GLTexture

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory

class TutorialDataCache : EntityComponent() {
    private lateinit var context: Context

    /**
     * Only the arrow texture is flagged transparent; the others keep the default of false.
     */
    val smallArrowTexture: GLTexture by lazyTexture("tutorial/arrow.png", transparent = true)

    val fingerTexture: GLTexture by lazyTexture("tutorial/finger.png")

    val leftRightArrows: GLTexture by lazyTexture("tutorial/left_right_arrows.png")

    val rightAngleArrow: GLTexture by lazyTexture("tutorial/right_angle_arrow.webp")

    //----------------------------------------------------------------------------------------------------------------------
    fun init(context: Context) {
        this.context = context
    }

    //----------------------------------------------------------------------------------------------------------------------
    private fun lazyTexture(path: String, transparent: Boolean = false): Lazy<GLTexture> = lazy {
        BitmapTextureResource(getBitmapProvider(path), transparent = transparent)
    }

    //----------------------------------------------------------------------------------------------------------------------
    private fun getBitmapProvider(assetPath: String): () -> Bitmap = {
        context.assets.open(assetPath).use { BitmapFactory.decodeStream(it) }
    }
}
