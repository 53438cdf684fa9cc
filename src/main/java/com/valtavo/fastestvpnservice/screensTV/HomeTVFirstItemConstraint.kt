package com.valtavo.fastestvpnservice.screensTV

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayoutBaseScope
import androidx.constraintlayout.compose.Dimension

/**
 * Places a fixed 150 by 150 dp item starting at the guideline and bottom-aligned with
 * firstComposable.
 */
internal class HomeTVFirstItemConstraint(
    private val guideline: ConstraintLayoutBaseScope.HorizontalAnchor,
    private val firstComposable: ConstrainedLayoutReference
) : Function1<ConstrainScope, Unit> {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.top.linkTo(guideline)
        constrainAs.bottom.linkTo(firstComposable.bottom)
        constrainAs.start.linkTo(constrainAs.parent.start)
        constrainAs.end.linkTo(constrainAs.parent.end)
        // Fixed size matches the 150 dp connect image, so the image border fits this slot.
        constrainAs.width = Dimension.value(150f.dp)
        constrainAs.height = Dimension.value(150f.dp)
    }
}
