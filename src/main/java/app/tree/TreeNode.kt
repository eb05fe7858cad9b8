/*
 * Labeled, keyed tree node; getExtra returns null unless overridden.
 */
package app.tree

interface TreeNode : TreeNodeSource {
    fun getLabel(): String

    fun getNode(): Any?
    fun getExtra(): Any? = null
    fun getData(): Iterable<Any>?

    fun getKey(): Any?
}
