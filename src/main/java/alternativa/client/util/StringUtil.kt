/*
 * Replaces each numbered placeholder "{0}", "{1}" and so on in the message with the string form of
 * the parameter at that index.
 */
package alternativa.client.util

object StringUtil {
    fun substitute(message: String, vararg params: Any): String {
        var string = message
        for ((i, param) in params.withIndex())
            string = string.replace("{$i}", param.toString())
        return string
    }
}
