/*
 * Hides how a temporary file is created from a name prefix and postfix.
 */
package alternativa.utils

import java.io.File

interface TemporaryFileService {
    fun createTempFile(prefix: String, postfix: String): File
}
