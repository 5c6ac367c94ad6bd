package alternativa.tanks.battle.objects.tank

/**
 * Unchecked error whose message carries only the requested resource id.
 */
class HullNotFoundError(resourceId: Long) : Error("Resource id: $resourceId")
