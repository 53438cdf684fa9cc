/*
 * Returns null for every item, whatever value is passed in to it.
 */
package com.valtavo.fastestvpnservice.screens

object RecommendedLambda2NullKey: (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
