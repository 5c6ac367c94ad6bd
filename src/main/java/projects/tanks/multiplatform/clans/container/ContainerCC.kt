/*
 * Holds a nullable list of Long values and prints it in a bracketed debug string.
 */
package projects.tanks.multiplatform.clans.container

class ContainerCC(
    var objects: List<Long>? = null
) {
    override fun toString(): String {
        var res = ""
        res += "ContainerCC [" + "objects = ${objects} "
        return "$res]"
    }

}
