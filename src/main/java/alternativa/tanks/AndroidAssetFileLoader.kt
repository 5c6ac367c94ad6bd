/*
 * Reads a named Android asset fully into a String through AssetManager, for code that depends only
 * on FileLoader.
 */
package alternativa.tanks

import android.content.res.AssetManager
import java.io.InputStreamReader

class AndroidAssetFileLoader(
    private val assetManager: AssetManager
) : FileLoader {

    override fun loadText(path: String): String {
        // The reader uses the default charset. use closes the reader and the asset stream even
        // when reading throws.
        return assetManager.open(path)
            .let { InputStreamReader(it) }
            .use { it.readText() }
    }

}
