/*
 * Sends typed text to a remote translator, shows the result and retries failed requests
 * automatically. Each request starts in requestTranslation, which checks network, input and points
 * before doTranslate shows the progress dialog, disables the button and calls the translator.
 * Outcomes arrive at onTranslateResult as a type code: 0 shows the text and consumes one point,
 * while 1, 2, 3 and 10 retry until five retries have run or the dialog was cancelled.
 */
package com.dalbelix.ncewords;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.dalbelix.ncewords.translate.AdmTranslator;
import com.dalbelix.ncewords.download.NetworkUtil;
import com.dalbelix.ncewords.download.PointsUtil;

public class TranslateActivity extends Activity
{

	EditText inputText;
	EditText resultText;
	Button translateButton;
	RadioGroup directionGroup;
	ProgressDialog progressDialog;
	/**
	 * Retry state shared across attempts; both are reset to 0 and false whenever a request
	 * finishes.
	 */
	int retryCount = 0;
	boolean cancelled = false;

	AdmTranslator translateClient;

	Handler translateHandler = new TranslateHandler(this);

	/**
	 * With no network it returns without any message.
	 */
	final void requestTranslation()
	{
		if (NetworkUtil.isNetworkAvailable(this) == false)
			return;

		String content = inputText.getText().toString();
		if (content == null || content.equalsIgnoreCase(""))
		{
			Toast.makeText(this, "请输入要翻译的内容", 1500).show();
			return;
		}
		// 查看是否有查询次数
		// 如果没有积分则无法翻译
		if (!PointsUtil.hasPoints(this))
		{
			PointsUtil.showRequireInstallDialog(this);
			return;
		}
		// 存在积分
		else
		{
			com.umeng.analytics.MobclickAgent.onEvent(this, "id_translate");
			doTranslate();
		}

	}

	/**
	 * Example: a failure seen with retryCount 0 calls requestTranslation and then sets it to 1;
	 * the failure seen at 5 stops, so at most five retries follow the first attempt. Other type
	 * codes leave the dialog and button as they are.
	 */
	final void onTranslateResult(int type, String result)
	{
		switch (type)
		{

		case 0:
			resultText.setText(result);
			retryCount = 0;
			cancelled = false;
			progressDialog.cancel();
			translateButton.setEnabled(true);
			// 消耗一次积分
			PointsUtil.consumePoints(this, 1);
			break;
		case 1:
		case 2:
		case 3:
		case 10:

			if (retryCount >= 5 || cancelled)
			{
				retryCount = 0;
				cancelled = false;
				progressDialog.cancel();
				translateButton.setEnabled(true);
				Toast.makeText(this, "查询失败，请稍候再试", 2000).show();

			} else
			{
				// Closed first, so a retry that stops without network or points leaves the
				// screen usable; doTranslate shows the dialog again.
				progressDialog.dismiss();
				translateButton.setEnabled(true);
				requestTranslation();

				retryCount++;
				Log.e("trans_log", "查询失败，自动进行第" + retryCount + "次重试");
			}

			break;

		default:
			break;
		}

	}

	/**
	 * Starts from en to zh-CHS without auto-detect; the checked radio id can replace this pair,
	 * and an unchecked group (-1) keeps it.
	 */
	private void doTranslate()
	{
		progressDialog.show();
		translateButton.setEnabled(false);

		String fromLanguage = "en";
		String toLanguage = "zh-CHS";
		boolean translationAutoDetect = false;
		int directionCheckId = directionGroup.getCheckedRadioButtonId();
		switch (directionCheckId)
		{
		case R.id.translationAutoDetect:
			translationAutoDetect = true;
			break;
		case R.id.translationEn2Zh:
			toLanguage = "en";
			fromLanguage = "zh-CHS";
			break;
		case R.id.translationZh2En:
			fromLanguage = "en";
			toLanguage = "zh-CHS";
			break;
		default:
			;
		}

		// 获取待翻译的文本
		String content = inputText.getText().toString();

		translateClient.translate(content, fromLanguage, toLanguage,
				translationAutoDetect);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{

		super.onCreate(savedInstanceState);

		this.requestWindowFeature(Window.FEATURE_LEFT_ICON);
		this.setContentView(R.layout.translation);
		this.setFeatureDrawableResource(Window.FEATURE_LEFT_ICON,
				R.drawable.translation_logo);
		// The callback is set before the button can start any request.
		translateClient = new AdmTranslator();
		translateClient.setCallback(new TranslateResultListener(this));

		inputText = (EditText) this.findViewById(R.id.content);
		resultText = (EditText) this.findViewById(R.id.translationResult);
		translateButton = (Button) this.findViewById(R.id.submit);

		translateButton.setOnClickListener(new TranslateButtonListener(this));

		directionGroup = (RadioGroup) this
				.findViewById(R.id.translationDirection);
		// Auto-detect is preselected, so doTranslate has a checked id from the start.
		directionGroup.check(R.id.translationAutoDetect);

		this.progressDialog = new ProgressDialog(this);

		this.progressDialog.setIndeterminate(true);
		this.progressDialog.setOnCancelListener(new TranslateCancelListener(
				this));

	}

	@Override
	public void onPause()
	{
		super.onPause();
		
		com.umeng.analytics.MobclickAgent.onPause(this);
	}

	
	@Override
	public void onResume()
	{
		super.onResume();
		com.umeng.analytics.MobclickAgent.onResume(this);
	}
}
