package alternativa.resources.loader.impl

import alternativa.protocol.high
import alternativa.protocol.low

object ResourceURL {
    private const val SEPARATOR = "/"

    // Splits the id into octal path segments followed by the octal version
    fun toPath(id: Long, version: Long): String {
        // Example: a low part of 0x00010203 gives segments "1/2/3", and version 8 gives "10".
        return id.high().toString(8) + SEPARATOR +
                (id.low() ushr 16 and 0xFFFF).toString(8) + SEPARATOR +
                (id.low() ushr 8 and 0xFF).toString(8) + SEPARATOR +
                (id.low() and 0xFF).toString(8) + SEPARATOR +
                version.toString(8)
    }
}
