/*
 * Converts strings to and from UTF-8 bytes, including an array slice.
 */
package alternativa.protocol

fun String.toByteArray() = this.toByteArray(Charsets.UTF_8)

fun ByteArray.toString(position : Int, length : Int) : String
    = String(this, position, length, Charsets.UTF_8)
