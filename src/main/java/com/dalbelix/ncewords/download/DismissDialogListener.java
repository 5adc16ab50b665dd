/*
 * Button handler that just dismisses its dialog; PointsUtil uses it for a negative button.
 */
package com.dalbelix.ncewords.download;

import android.content.DialogInterface;

final class DismissDialogListener implements
		android.content.DialogInterface.OnClickListener {
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
