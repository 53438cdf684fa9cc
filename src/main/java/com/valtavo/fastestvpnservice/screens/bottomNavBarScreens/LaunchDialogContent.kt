/*
 * Composable lambda object that shows LaunchDialog inside the given column scope and passes the
 * context and activity through unchanged. The shared isLaunched state becomes false when the
 * dialog reports it is done.
 */
package com.valtavo.fastestvpnservice.screens.bottomNavBarScreens

import android.content.Context
import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

class LaunchDialogContent(
    private val scope: ColumnScope,
    private val isLaunched: MutableState<Boolean>,
    private val context: Context,
    private val activity: ComponentActivity,
) : @Composable () -> Unit {
    @Composable
    override fun invoke(){
        // onDone is remembered with isLaunched as its key. The same lambda instance therefore
        // survives recompositions until a different state object is passed in.
        LaunchDialog(
            scope = scope,
            onDone = remember(isLaunched) { { isLaunched.value = false } },
            context = context,
            activity = activity
        )
    }
}
