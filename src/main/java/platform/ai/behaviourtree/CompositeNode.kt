/*
 * Base for nodes that own and drive an ordered list of child nodes.
 */
package platform.ai.behaviourtree

abstract class CompositeNode(protected val children: List<TreeNode>) : TreeNode
