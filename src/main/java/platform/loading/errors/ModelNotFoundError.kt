package platform.loading.errors

/**
 * A model id the server sent is not in the model registry.
 *
 * @param objectOrClassId the object whose data, or the class whose model list, named the model
 * @param registeredModels how many models the registry holds
 */
class ModelNotFoundError(spaceId: Long, objectOrClassId: Long, modelId: Long, registeredModels: Int) :
        Error("Model $modelId not found (space $spaceId, object or class $objectOrClassId, $registeredModels models registered)")
