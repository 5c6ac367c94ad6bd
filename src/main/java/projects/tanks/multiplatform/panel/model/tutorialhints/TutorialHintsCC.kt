package projects.tanks.multiplatform.panel.model.tutorialhints

/**
 * The fields in the order [_codec.projects.tanks.multiplatform.panel.model.tutorialhints.CodecTutorialHintsCC] reads and writes them.
 */
open class TutorialHintsCC {

    lateinit var tutorialHintsData: TutorialHintsData

    override fun toString(): String {
        return "TutorialHintsCC [" + "tutorialHintsData = " + tutorialHintsData + " " + "]"
    }
}
