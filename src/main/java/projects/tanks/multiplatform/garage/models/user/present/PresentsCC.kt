/*
 * Wraps the present item list that the present profile model's constructor codec decodes.
 */
package projects.tanks.multiplatform.garage.models.user.present

open class PresentsCC {
    lateinit var presents: List<PresentItem>

    constructor()

    constructor(presents: List<PresentItem>) {
        this.presents = presents
    }

    override fun toString(): String = "PresentsCC [presents = $presents ]"
}
