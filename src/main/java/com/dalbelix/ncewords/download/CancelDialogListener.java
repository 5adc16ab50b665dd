/*
 * Dialog button handler that only dismisses the dialog it was pressed in.
 */
package com.dalbelix.ncewords.download;

import android.content.DialogInterface;

final class CancelDialogListener implements
		android.content.DialogInterface.OnClickListener {
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
