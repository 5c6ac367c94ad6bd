package alternativa.tanks.battle.tutorial

/**
 * One step of the tutorial sequence. TutorialSequence starts a stage once the stage before it
 * reports itself complete, and polls only the current stage.
 */
interface TutorialStage {
    val isTutorialStageComplete: Boolean

    fun startTutorialStage()
}
