package projects.tanks.multiplatform.battlefield.models.inventory.cooldown

/**
 * The fields in the order [_codec.projects.tanks.multiplatform.battlefield.models.inventory.cooldown.CodecDependedCooldownItem] reads and writes them.
 */
open class DependedCooldownItem {

    var duration: Int = 0

    var id: Long = 0

    override fun toString(): String {
        return "DependedCooldownItem [" + "duration = " + duration + " " + "id = " + id + " " + "]"
    }
}
