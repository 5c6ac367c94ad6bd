/*
 * Reads one resource's files: lists their names, loads a file and converts it through a caller
 * factory, and looks up options by class.
 */
package alternativa.resources.loader

import kotlin.reflect.KClass

interface ResourceDataProvider {
    fun getFileNames(): List<String>

    suspend fun <T> getResourceData(fileName: String, resourceDataFactory: (FileData) -> T): T

    fun <T : Any> getOptions(key: KClass<T>): T?

    fun <T : Any> getMandatoryOptions(key: KClass<T>): T {
        // Throws IllegalStateException when no option is stored for the key.
        return checkNotNull(getOptions(key)) { "Options with key $key not found" }
    }
}
