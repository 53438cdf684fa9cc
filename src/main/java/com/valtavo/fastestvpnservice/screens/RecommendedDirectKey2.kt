/*
 * Turns a list index into a key by applying key to items[index].
 */
package com.valtavo.fastestvpnservice.screens

class RecommendedDirectKey2(
    private val key: (Any?) -> Any,
    private val items: List<Any>
) : (Int) -> Any {
    override fun invoke(index: Int) = key(items[index])
}
