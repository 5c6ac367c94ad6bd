/*
 * Pushes tutorial hint data into the Redux store: the initial data from initParam once the object
 * loads, then each later update from the base model, both as the same SetTutotialHintsData action.
 */
package tanks.client.lobby.models.lobby

import alternativa.client.model.ObjectLoadListener

import com.minofen.redux.model.ReduxToModelGateway

import projects.tanks.multiplatform.panel.model.tutorialhints.TutorialHintsData
import projects.tanks.multiplatform.panel.model.tutorialhints.TutorialHintsModelBase

import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.tutorialHints.SetTutotialHintsData

class TutorialHintsModel(val gateway: ReduxToModelGateway<TOState>) : TutorialHintsModelBase(), ObjectLoadListener {
    
    override fun update(tutorialHintsData: TutorialHintsData) {
        gateway.dispatch(SetTutotialHintsData(tutorialHintsData))
    }

    override fun objectLoaded() {
        gateway.dispatch(SetTutotialHintsData(initParam.tutorialHintsData))
    }

}
