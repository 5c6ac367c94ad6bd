/*
 * Base class for texture sets, whose subclasses declare bitmap providers from EmbeddedResources by
 * raw resource id or by asset file name; lazyProvider wraps each lookup in Lazy, so it runs once,
 * on first access.
 */
package alternativa.tanks.battle.objects.tank.hud

import android.graphics.Bitmap

import tanks.client.android.ui.resource.EmbeddedResources

abstract class TexturesCollection {
    protected fun lazyProvider(id: Int): Lazy<() -> Bitmap> = lazy { getProvider(id) }

    protected fun getProvider(id: Int): () -> Bitmap = EmbeddedResources.getBitmapProvider(id)

    protected fun lazyProvider(assetFileName: String): Lazy<() -> Bitmap> = lazy { EmbeddedResources.getBitmapProvider(assetFileName) }
}
