/*
 * Carries the engine sounds that the engine model is constructed with: three required ones and two
 * that may be absent, plus a text form listing all five.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.engine

import alternativa.resources.types.SoundResource

/**
* Описание клиентской части модели
*/
class EngineCC {

    // Звук двигателя на холостом ходу
    lateinit var engineIdleSound : SoundResource

    // Звук при движении танка
    lateinit var engineMovingSound : SoundResource

    // Звук начала движения танка
    lateinit var engineStartMovingSound : SoundResource

    // Звук запуска двигателя
    var engineStartSound : SoundResource? = null

    // Звук остановки движения танка
    var engineStopMovingSound : SoundResource? = null


    // Конструктор по умолчанию.
    constructor()

    // Конструктор.
    constructor(
        engineIdleSound: SoundResource,
        engineMovingSound: SoundResource,
        engineStartMovingSound: SoundResource,
        engineStartSound: SoundResource?,
        engineStopMovingSound: SoundResource?
    ) {
        this.engineIdleSound = engineIdleSound
        this.engineMovingSound = engineMovingSound
        this.engineStartMovingSound = engineStartMovingSound
        // The last two sounds may be null; the three before are non-null by type, so this
        // constructor leaves no lateinit field unset.
        this.engineStartSound = engineStartSound
        this.engineStopMovingSound = engineStopMovingSound
    }

	/**
	 * Reads all three lateinit sounds, so it throws if any was left unassigned after the
	 * no-argument constructor; null optional sounds print as null.
	 */
	override fun toString() : String {
		var result = "EngineCC ["
		result += "engineIdleSound = " + this.engineIdleSound + " "
		result += "engineMovingSound = " + this.engineMovingSound + " "
		result += "engineStartMovingSound = " + this.engineStartMovingSound + " "
		result += "engineStartSound = " + this.engineStartSound + " "
		result += "engineStopMovingSound = " + this.engineStopMovingSound + " "
		result += "]"
		return result
	}
}
