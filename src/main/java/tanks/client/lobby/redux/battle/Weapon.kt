/*
 * Enumerates the weapon kinds that SetCurrentWeapon carries, including the None constant.
 */
package tanks.client.lobby.redux.battle

enum class Weapon {
    Artillery,
    Shaft,
    Smoky,
    Freeze,
    Flamethrower,
    Isis,
    Railgun,
    Thunder,
    Twins,
    Ricochet,
    MachineGun,
    Striker,
    Shotgun,
    Gauss,
    Terminator,
    None
}
