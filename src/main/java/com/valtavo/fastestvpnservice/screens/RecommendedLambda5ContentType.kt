/*
 * Turns a list index into a content type by running contentType on items[index].
 */
package com.valtavo.fastestvpnservice.screens

class RecommendedLambda5ContentType(
    private val contentType: (Any?) -> Any,
    private val items: List<Any>
) : (Int) -> Any {
    /**
     * An index outside items throws rather than returning a type.
     */
    override fun invoke(index: Int) = contentType(items[index])
}
