/*
 * Stretches an element across the full parent width, from the parent's top down to the given
 * guideline.
 */
package com.valtavo.fastestvpnservice.screensTV

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstraintLayoutBaseScope
import androidx.constraintlayout.compose.Dimension

internal class HomeTVGuidelineConstraint(
    private val guideline: ConstraintLayoutBaseScope.HorizontalAnchor
) : Function1<ConstrainScope, Unit> {
    override fun invoke(scope: ConstrainScope) {
        scope.top.linkTo(scope.parent.top)
        scope.bottom.linkTo(guideline)
        scope.start.linkTo(scope.parent.start)
        scope.end.linkTo(scope.parent.end)
        // fillToConstraints sizes both dimensions from the linked anchors, so moving the guideline
        // resizes the element instead of shifting it.
        scope.width = Dimension.fillToConstraints
        scope.height = Dimension.fillToConstraints
    }
}
