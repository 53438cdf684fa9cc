package com.valtavo.fastestvpnservice.utils

import android.annotation.SuppressLint
import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalConfiguration

object Utils {
    // The flag drawable for an ISO code, or 0 when there is none.
    @SuppressLint("DiscouragedApi")
    fun getDrawable(context: Context, iso: String?): Int {
        if (iso.isNullOrEmpty()) return 0
        return context.resources.getIdentifier("flag_${iso.lowercase()}", "drawable", context.packageName)
    }

    // The grey flag for a locked server, or 0 when there is none.
    @SuppressLint("DiscouragedApi")
    fun getDrawableGray(context: Context, iso: String?): Int {
        if (iso.isNullOrEmpty()) return 0
        return context.resources.getIdentifier("flag_${iso.lowercase()}_gray", "drawable", context.packageName)
    }
}

@Composable
fun isTablet(): Boolean = LocalConfiguration.current.smallestScreenWidthDp >= 600
