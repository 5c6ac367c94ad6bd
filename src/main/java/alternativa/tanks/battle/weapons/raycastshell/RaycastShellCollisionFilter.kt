/*
 * Supplies the ray collision filter that RaycastShell passes to every main and auxiliary raycast.
 */
package alternativa.tanks.battle.weapons.raycastshell

import alternativa.physics.collision.IRayCollisionFilter
import alternativa.tanks.entity.IEntityComponent

interface RaycastShellCollisionFilter : IEntityComponent {
    val filter: IRayCollisionFilter
}
