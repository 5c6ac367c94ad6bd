/*
 * Loads a file's whole text content by path, abstracting where files come from.
 */
package alternativa.tanks

interface FileLoader {

    fun loadText(path: String): String

}
