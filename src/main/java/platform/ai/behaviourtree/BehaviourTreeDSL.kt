package platform.ai.behaviourtree

/**
 * Keeps nested builder lambdas of the behaviour-tree DSL from reaching outer receivers.
 */
@DslMarker
annotation class BehaviourTreeDSL
