/*
 * Closes the dialog when any of its buttons is clicked, whichever button it was.
 */
package com.valtavo.fastestvpnservice.activities

import android.content.DialogInterface

class DismissDialogListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog?.dismiss()
    }

}
