/*
 * Turns a zero-based index into an Mk label, so 0 gives Mk1 and null gives an empty string.
 */
package tanks.client.lobby.redux.garage

fun formatModificationName(index: Int?): String = if (index != null) {
    "Mk${index + 1}"
} else {
    ""
}

fun formatModificationName(index: Byte?): String = formatModificationName(index?.toInt())
