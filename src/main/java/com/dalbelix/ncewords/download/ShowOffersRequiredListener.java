/*
 * Positive button of the require-install dialog; it opens the offers list through
 * PointsUtil.showOffers before dismissing the dialog.
 */
package com.dalbelix.ncewords.download;

import android.content.Context;
import android.content.DialogInterface;

final class ShowOffersRequiredListener implements
		android.content.DialogInterface.OnClickListener {
	final Context context;

	ShowOffersRequiredListener(Context context) {
		this.context = context;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		PointsUtil.showOffers(context);
		dialog.dismiss();
	}
}
