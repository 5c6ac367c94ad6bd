package alternativa.physics.collision

/**
 * Predicate that decides, shape by shape, whether collision is considered.
 */
public interface ICollisionFilter {
    public fun considerCollision(primitive: CollisionShape): Boolean
}
