/*
 * Parses a hexadecimal string as an Int after removing every "0x" in it; digits above 7FFFFFFF
 * make parseInt throw.
 */
package alternativa.client.util

fun String.hexToInt() = Integer.parseInt(this.replace("0x", ""), 16)
