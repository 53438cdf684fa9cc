/*
 * Sign-in form for phone and TV. The button hands email, password, device kind and OS release to
 * HomeViewModel.validatePassword, and the form observes liveDataValidate. A result with status
 * true stores the email as the user, then the password and the logged-in flag, before onSignedIn
 * runs; a result with status false shows its message below the button.
 */
package com.valtavo.fastestvpnservice.screens

/*
 * Stand-in for the sign-in service, which is not rebuilt here: email and password are checked by
 * the API's password check, and a match marks the user signed in.
 */

import android.os.Build
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.valtavo.fastestvpnservice.R
import com.valtavo.fastestvpnservice.beans.User
import com.valtavo.fastestvpnservice.beans.UserInfo
import com.valtavo.fastestvpnservice.helpers.BasePreferenceHelper
import com.valtavo.fastestvpnservice.viewmodels.HomeViewModel

@Composable
fun SignIn(device: String, onSignedIn: () -> Unit) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // The initializer runs only when no model exists yet for this back-stack entry, so the context
    // and scope captured are those of the first composition.
    val model: HomeViewModel = viewModel { HomeViewModel(context, scope) }
    val email = remember { mutableStateOf("") }
    val password = remember { mutableStateOf("") }
    // Null while no result has been posted, which shows no error and stores nothing.
    val result = model.liveDataValidate.observeAsState().value

    // Keyed on the result object, so a recomposition with the same result does not save or
    // navigate again.
    LaunchedEffect(result) {
        if (result?.status == true) {
            val prefHelper = BasePreferenceHelper(context)
            prefHelper.setUser(User(UserInfo(email.value)))
            prefHelper.setPassword(password.value)
            // The flag is written after the user and password, and onSignedIn comes last, so the
            // next screen finds all three stored.
            prefHelper.setLoggedInState(true)
            onSignedIn()
        }
    }

    Column(modifier = Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background).padding(24.dp)) {
        Text(context.getString(R.string.signin), color = MaterialTheme.colorScheme.primary,
            style = MaterialTheme.typography.titleLarge)
        TextField(email.value, { email.value = it }, Modifier.fillMaxWidth().padding(top = 16.dp),
            label = { Text("Email") }, singleLine = true)
        TextField(password.value, { password.value = it }, Modifier.fillMaxWidth().padding(top = 8.dp),
            label = { Text("Password") }, singleLine = true, visualTransformation = PasswordVisualTransformation())
        Button(onClick = { model.validatePassword(email.value, password.value, device, Build.VERSION.RELEASE) },
            modifier = Modifier.fillMaxWidth().padding(top = 16.dp)) {
            Text(context.getString(R.string.signin))
        }
        // Only false shows an error; a null message shows as empty text.
        if (result?.status == false) {
            Text(result.message.orEmpty(), color = MaterialTheme.colorScheme.error, modifier = Modifier.padding(top = 8.dp))
        }
    }
}
