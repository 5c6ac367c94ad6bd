package alternativa.resources.loader.impl

/**
 * Интерфейс загрузчика файла.
 */
interface FileLoader {
    /**
     * Загружает содержимое файла в текстовом виде.
     * @param path путь до файла.
     * @return содержимое файла.
     */
    fun loadText(path: String): String
}
