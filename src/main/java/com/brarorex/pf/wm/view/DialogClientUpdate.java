/*
 * Update prompt with three states chosen by the type string: "-1" already current, "0" an optional
 * update, "1" a forced one. Upgrading hands the URL to the system DownloadManager and stores the
 * file name and download id in Constant, while declining a forced update exits the app through the
 * application object. All keys, back included, are swallowed, so only the dialog's own buttons
 * close it.
 */
package com.brarorex.pf.wm.view;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brarorex.pf.R;
import com.brarorex.pf.application.BrarorexApplication;
import com.brarorex.pf.wm.overall.app.Constant;
import com.brarorex.pf.wm.overall.util.ToastUtil;

public class DialogClientUpdate extends Dialog implements
		View.OnClickListener {
	Context mContext;
	TextView upgradeText, upgradeText2;

	/**
	 * type must not be null, as onCreate and onClick call equals on it; any value other than "-1"
	 * and "0" is handled like a forced update in onClick.
	 */
	String type = "-1", message, version, downloadUrl;
	private TextView sure;
	TextView yes, no;
	private ProgressBar pb;
	private LinearLayout layout1, layout2;

	public DialogClientUpdate(Context context, String type, String message,
			String version, String downloadUrl) {
		super(context, R.style.CustomDialog);
		mContext = context;
		this.type = type;
		this.message = message;
		this.version = version;
		this.downloadUrl = downloadUrl;
		downloadManager = (DownloadManager) mContext
				.getSystemService(Context.DOWNLOAD_SERVICE);
	}

	DownloadManager downloadManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_clientupdate1);

		// mContext must be an Activity for this cast; the dialog takes 90 % of its display width.
		int swidth = ((Activity) mContext).getWindowManager()
				.getDefaultDisplay().getWidth();
		int sheight = ((Activity) mContext).getWindowManager()
				.getDefaultDisplay().getHeight();
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = (int) (swidth * 0.9);
		lp.gravity = Gravity.CENTER_VERTICAL;
		getWindow().setAttributes(lp);
		getWindow().setWindowAnimations(R.style.dialogWindowAnim);

		upgradeText = (TextView) findViewById(R.id.tv_disc_update);
		upgradeText2 = (TextView) findViewById(R.id.tv_disc2_update);
		pb = (ProgressBar) findViewById(R.id.prb_update);
		layout1 = (LinearLayout) findViewById(R.id.lin_layout1_update);
		layout2 = (LinearLayout) findViewById(R.id.lin_layout2_update);
		// layout1 is shown only in the up-to-date case, layout2 in both update cases.
		if (type.equals("-1")) {
			layout1.setVisibility(View.VISIBLE);
			layout2.setVisibility(View.GONE);
			upgradeText2.setText(version);
		} else {
			layout2.setVisibility(View.VISIBLE);
			layout1.setVisibility(View.GONE);
		}
		sure = (TextView) findViewById(R.id.tv_sure_update);
		sure.setOnClickListener(this);
		yes = (TextView) findViewById(R.id.tv_yes_update);
		yes.setOnClickListener(this);
		no = (TextView) findViewById(R.id.tv_no_update);
		no.setOnClickListener(this);
		if (type.equals("0")) {// 非强制更新
			no.setText("取消");
			yes.setText("立即升级");
			upgradeText.setText(message);
		} else if (type.equals("1")) {// 强制更新
			no.setText("退出APP");
			yes.setText("立即升级");
			upgradeText.setText(message);
		} else if (type.equals("-1")) {// 不需要更新
			upgradeText.setText("示例应用已是最新版本！");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_sure_update:
			dismiss();
			break;
		case R.id.tv_yes_update:
			// Optional update: the dialog closes and the download runs in the background.
			if (type.equals("0")) {// 非强制更新
				dismiss();
				// An empty URL downloads nothing; without mounted external storage only a toast
				// appears.
				if (!TextUtils.isEmpty(downloadUrl)) {
					if (Environment.getExternalStorageState().equals(
							android.os.Environment.MEDIA_MOUNTED)) {
						downloadApp(downloadUrl);
					} else {
						ToastUtil.show(mContext, "请先安装sd卡！");
					}
				}
			} else {
				// Forced update: the dialog stays open, shows the progress bar and disables the
				// upgrade button, so it cannot be pressed again.
				pb.setVisibility(View.VISIBLE);
				upgradeText.setText("新版本正在下载，请稍后");
				upgradeText2.setText("");
				yes.setEnabled(false);
				yes.setTextColor(Color.GRAY);
				if (!TextUtils.isEmpty(downloadUrl)) {
					if (Environment.getExternalStorageState().equals(
							android.os.Environment.MEDIA_MOUNTED)) {
						downloadApp(downloadUrl);
					} else {
						ToastUtil.show(mContext, "请先安装sd卡！");
					}
				}
			}
			break;
		case R.id.tv_no_update:
			if (type.equals("0")) {// 非强制更新
				dismiss();
			} else {
				// Declining anything but an optional update closes the dialog and ends the app.
				dismiss();
				BrarorexApplication app = (BrarorexApplication) mContext
						.getApplicationContext();
				app.exit();
			}
			break;
		}
	}

	private void downloadApp(String downloadUrl) {
		Uri resource = Uri.parse(downloadUrl);
		String fileName = "";
		// The file name is what follows the last slash, e.g. "a/b/app.apk" gives "app.apk"; with
		// no slash lastIndexOf gives -1 and the whole string is used.
		if (downloadUrl != null) {
			int start = downloadUrl.lastIndexOf("/");
			int end = downloadUrl.length();
			fileName=downloadUrl.substring(start + 1, end);
			Constant.DOWNLOAD_FILENAME = fileName;
		}
		DownloadManager.Request request = new DownloadManager.Request(resource);
		// Allowed on mobile data or Wi-Fi, but not while roaming.
		request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE
				| DownloadManager.Request.NETWORK_WIFI);
		request.setAllowedOverRoaming(false);
		MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
		// The MIME type is looked up from the URL's extension; an unknown extension yields null.
		String mimeString = mimeTypeMap.getMimeTypeFromExtension(MimeTypeMap
				.getFileExtensionFromUrl(downloadUrl));
		request.setMimeType(mimeString);
		request.setShowRunningNotification(true);
		request.setVisibleInDownloadsUi(true);
		// Saved under the public Downloads directory with the derived file name, which is also the
		// notification title.
		request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);

		request.setTitle(fileName);
		long id = downloadManager.enqueue(request);

		// enqueue returns at once; the id identifies the queued download in DownloadManager.
		Constant.DOWNLOAD_ID = id;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 屏蔽所有按键，包括返回键
		return true;
	}
}
