/*
 * Keeps one level of a prop tree, with props and child groups in separate maps looked up by exact
 * name; adding under a taken name replaces the earlier entry, and a miss returns null.
 */
package alternativa.proplib.types

import alternativa.engine3d.core.Object3D
import alternativa.proplib.objects.PropObject

/**
 * A node of the prop library tree: named props and named subgroups.
 */
class PropGroup(val name: String) {
    private val props = HashMap<String, PropObject<Object3D>>()
    private val groups = HashMap<String, PropGroup>()

    fun addProp(name: String, prop: PropObject<Object3D>) {
        props[name] = prop
    }

    fun addGroup(group: PropGroup) {
        groups[group.name] = group
    }

    fun getPropByName(name: String): PropObject<Object3D>? = props[name]

    fun getGroupByName(name: String): PropGroup? = groups[name]
}
