package alternativa.tanks.battle.weapons.types.artillery.components

import alternativa.tanks.entity.EntityComponent

/**
 * Компонент, устанавливающий модели фиксированный угол наклона подвижной части.
 */
class ArtilleryStaticElevationComponent : EntityComponent() {

    private var elevationAngle = 0f

    /**
     * @param elevationAngle фиксированный угол наклона подвижной части.
     */
    fun init(elevationAngle: Float) {
        this.elevationAngle = elevationAngle
    }

    /**
     * Applied once at start. If init was never called, the angle stays 0.
     */
    override fun startComponent() {
        val artillerySkin: ArtillerySkinComponent = entity.getComponent(ArtillerySkinComponent::class)
        artillerySkin.getJacket().rotationX = elevationAngle
    }
}
