package alternativa.tanks.models.weapon.shaft

interface IShaftSFXModel {
    /**
     * Nullable, so callers must handle a model without effect data.
     */
    val sfxData: ShaftSFXData?
}
