/*
 * Error whose message holds only the given resource id.
 */
package alternativa.tanks.battle.objects.tank

class TurretMountPointNotFoundError(resourceId: Long) : Error("Resource id: $resourceId")
