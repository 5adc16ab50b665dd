/*
 * Positive button for the suggest dialog: opens the offers list via PointsUtil.showOffers, then
 * dismisses the dialog.
 */
package com.dalbelix.ncewords.download;

import android.content.Context;
import android.content.DialogInterface;

final class ShowOffersListener implements
		android.content.DialogInterface.OnClickListener {
	final Context context;

	ShowOffersListener(Context context) {
		this.context = context;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		PointsUtil.showOffers(context);
		dialog.dismiss();
	}
}
