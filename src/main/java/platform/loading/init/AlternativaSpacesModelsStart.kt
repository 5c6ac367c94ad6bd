package platform.loading.init

/**
 * Starts the loading of spaces: the dispatcher model and its codecs ([SpacesModelsActivator]).
 * Runs after the model activators, once the protocol and the model registry are up.
 */
fun AlternativaSpacesModelsStart() {
    SpacesModelsActivator().start()
}
