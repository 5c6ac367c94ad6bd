/*
 * Holds one string constant, Local, with the value LocalTank.
 */
package alternativa.tanks.models.tank

object TankTag {

    const val Local = "LocalTank"

}
