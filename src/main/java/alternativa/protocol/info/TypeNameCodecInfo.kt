/*
 * Names a codec's type by a string. copy changes only the optional flag.
 */
package alternativa.protocol.info

class TypeNameCodecInfo(
        val type: String,
        optional: Boolean
) : CodecInfo(optional) {
    override fun copy(optional: Boolean): CodecInfo {
        return TypeNameCodecInfo(type, optional)
    }
}
