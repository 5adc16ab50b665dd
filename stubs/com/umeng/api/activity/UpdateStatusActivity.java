/*
 * Stand-in for the social sharing service's sign-in and posting screen. The service cannot be
 * reached, so the screen shows the platform, its bound account (none), the text and the picture
 * that would be posted, and says that signing in is not available.
 */
package com.umeng.api.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.api.sns.Platform;
import com.umeng.api.sns.SnsParams;

public class UpdateStatusActivity extends Activity {
    /** Told when the default messages change; nothing here shows them. */
    public static Handler handler = new Handler(Looper.getMainLooper());

    TextView infoView;
    ImageView pictureView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        infoView = new TextView(this);
        layout.addView(infoView);
        pictureView = new ImageView(this);
        layout.addView(pictureView);
        setContentView(layout);

        Platform platform = SnsParams.platform;
        String name = platform == Platform.SINA ? "新浪微博"
                : platform == Platform.TENC ? "腾讯微博" : "人人网";
        String key = platform == null ? "renr" : platform.name().toLowerCase();
        String nick = getSharedPreferences("SNS", Context.MODE_PRIVATE).getString(key + "_nick", "尚未绑定");
        infoView.setText(name + " (" + nick + ")\n登录服务不可用，无法发送。\n\n"
                + (SnsParams.status == null ? "" : SnsParams.status));
        if (SnsParams.picture != null) {
            pictureView.setImageBitmap(BitmapFactory.decodeByteArray(SnsParams.picture, 0, SnsParams.picture.length));
        }
    }
}
