/*
 * Places a fixed 150 by 150 dp item, centred horizontally in the parent, between the given
 * guideline above and the bottom of the referenced composable below.
 */
package com.valtavo.fastestvpnservice.screensTV

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayoutBaseScope
import androidx.constraintlayout.compose.Dimension

internal class HomeTVFirstItemConstraint(
    private val guideline: ConstraintLayoutBaseScope.HorizontalAnchor,
    private val firstComposable: ConstrainedLayoutReference
) : Function1<ConstrainScope, Unit> {
    override fun invoke(scope: ConstrainScope) {
        scope.top.linkTo(guideline)
        // With both vertical edges linked and a fixed height, the item is centred in that gap. If
        // the gap is under 150 dp, it overflows evenly on both sides.
        scope.bottom.linkTo(firstComposable.bottom)
        scope.start.linkTo(scope.parent.start)
        scope.end.linkTo(scope.parent.end)
        scope.width = Dimension.value(150f.dp)
        scope.height = Dimension.value(150f.dp)
    }
}
