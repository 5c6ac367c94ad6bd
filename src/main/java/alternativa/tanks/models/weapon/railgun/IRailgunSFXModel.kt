package alternativa.tanks.models.weapon.railgun

/**
 * Данные, необходимые для отрисовки эффектов рэйгана. Предоставляется оружием.
 */
interface IRailgunSFXModel {

    /**
     * Read-only for callers, since the interface declares no setter.
     */
    val sfxData: RailgunSFXData

}
