package alternativa.resources.loader.impl

import android.content.res.AssetManager
import java.io.InputStreamReader
import kotlin.io.readText
import kotlin.io.use

/**
 * Загрузчик файла из asset через AssetManager.
 * @param assetManager менеджер для загрузки файла, например, context.assets.
 */
class AndroidAssetFileLoader(
    private val assetManager: AssetManager
) : FileLoader {
    override fun loadText(path: String): String {
        // open() throws IOException if the asset is missing.
        val stream = assetManager.open(path)
        // use() closes the reader and the asset stream with it. Text is decoded with the platform
        // default charset.
        return InputStreamReader(stream).use { it.readText() }
    }
}
