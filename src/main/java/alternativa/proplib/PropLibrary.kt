/*
 * Wraps a root prop group and reports that group's name as the library name.
 */
package alternativa.proplib

import alternativa.proplib.types.PropGroup

class PropLibrary(val rootGroup: PropGroup) {
    val name: String get() = rootGroup.name
}
