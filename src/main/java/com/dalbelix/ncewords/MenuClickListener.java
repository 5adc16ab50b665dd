/*
 * Dispatches a tap on a menu entry by its "appID" value: the row item is a map, and its appID is
 * parsed as an integer. Id 0 opens UnknowWordsActivity directly. Ids 1 to 6 call review, recent
 * study, translate, download manager, offers and share on the main activity. Any other id is
 * ignored.
 */
package com.dalbelix.ncewords;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

class MenuClickListener implements AdapterView.OnItemClickListener {
    final MainActivity activity;

    MenuClickListener(MainActivity mainactivity) {
        this.activity = mainactivity;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int position, long id) {
        HashMap hashmap = (HashMap) adapterview.getItemAtPosition(position);
        // A missing appID throws from toString, and a non-numeric one throws from parseInt.
        int appId = Integer.parseInt(hashmap.get("appID").toString());

        switch (appId) {
            case 0:
                Intent unknownWordsIntent = new Intent(activity, UnknowWordsActivity.class);
                activity.startActivity(unknownWordsIntent);
                break;

            case 1:
                activity.startReview();
                break;

            case 2:
                activity.resumeRecentStudy();
                break;

            case 3:
                activity.openTranslate();
                break;

            case 4:
                activity.openDownloadManager();
                break;

            case 5:
                activity.showOffers();
                break;

            case 6:
                activity.openShare();
                break;

            default:
                break;
        }
    }
}
