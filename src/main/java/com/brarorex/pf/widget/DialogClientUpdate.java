/*
 * Update prompt that shows a message and offers to download a new APK through the system
 * DownloadManager. type "0" makes the update optional, and the no button just dismisses. Any other
 * type turns the no button into quitting the app through BrarorexApplication.exit. The yes button
 * checks external storage, then calls downloadApp, which derives a file name from the URL, queues
 * the download and records the name and id in Constant. Keys are swallowed, so only the two
 * buttons close the dialog.
 */
package com.brarorex.pf.widget;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.TextView;

import com.brarorex.pf.R;
import com.brarorex.pf.application.BrarorexApplication;
import com.brarorex.pf.util.Constant;
import com.brarorex.pf.util.ToastUtils;

/**
 * 客户端更新dialog
 *
 */
public class DialogClientUpdate extends Dialog implements View.OnClickListener {
	Context mContext;
    Button no, yes;
    String type;
    String message;
    String downloadUrl;
	DownloadManager downloadManager;
    TextView upgradeText;

    public DialogClientUpdate(Context context, String type, String message, String downloadUrl){
        super(context, R.style.CustomDialog);
        mContext = context;
        this.type = type;
        this.message = message;
        this.downloadUrl = downloadUrl;
		// This is fetched once at construction, and downloadApp checks it for null before
		// queueing.
		downloadManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_clientupdate);

        // Requires an Activity context. Only the width is set here, to 90% of the screen, so 1080
        // px gives 972.
        int swidth = ((Activity) mContext).getWindowManager().getDefaultDisplay().getWidth();
        int sheight = ((Activity) mContext).getWindowManager().getDefaultDisplay().getHeight();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = (int) (swidth*0.9);
        lp.gravity = Gravity.CENTER_VERTICAL;
        getWindow().setAttributes(lp);

        getWindow().setWindowAnimations(R.style.dialogWindowAnim);

        upgradeText = (TextView) findViewById(R.id.upgradeText);
        // When the message is empty, the layout's default text stays.
        if (!TextUtils.isEmpty(message)) {
            upgradeText.setText(message);
        }
        
        yes = (Button) findViewById(R.id.yes);
        yes.setOnClickListener(this);
        no = (Button) findViewById(R.id.no);
        no.setOnClickListener(this);

        // type must not be null, or equals throws NullPointerException here and in onClick.
        if (type.equals("0")) {
            no.setText("取消");
            yes.setText("立即升级");
        } else {
        	no.setText("退出APP");
        	yes.setText("立即升级");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.no:
                if (type.equals("0")) {
                    this.dismiss();
                } else {
                    this.dismiss();
                    // 退出
                    BrarorexApplication app = (BrarorexApplication) mContext.getApplicationContext();
                    // Quitting is left to the application object, which runs after the dialog is
                    // dismissed.
                    app.exit();
                }
                break;

            case R.id.yes:
            	// The dialog closes first, so an empty downloadUrl just ends the prompt with
            	// nothing downloaded.
            	this.dismiss();
            	
                // 立即升级 ，下载最新apk安装文件
                if (TextUtils.isEmpty(downloadUrl)) {
                } else {
                	// check sd card
                	 String status = Environment.getExternalStorageState();
                     // Only a mounted external storage lets the download start, because the file
                     // goes to the public Downloads directory.
                     if(status.equals(Environment.MEDIA_MOUNTED)) {
                    	 downloadApp(downloadUrl);
                     } else {
                    	 ToastUtils.show(mContext, "请先安装sd卡！");
                     }
                }
                break;
        }
    }

	private void downloadApp(String downloadUrl) {
		Uri uri = Uri.parse(downloadUrl);
		// The name is everything after the last slash, so "a/b/pf.apk" gives index 3 and
		// substring(4) gives "pf.apk". With no slash, lastIndexOf is -1 and the whole string is
		// used.
		String name = "";
		if (downloadUrl != null) {
			int tmp1 = downloadUrl.lastIndexOf("/");
			int tmp2 = downloadUrl.length();
			name = downloadUrl.substring(tmp1 + 1, tmp2);
			
			// The file name is kept in a shared static so that it stays available after this
			// dialog is gone.
			Constant.DOWNLOAD_FILENAME = name;
		}
		
		DownloadManager.Request request = new DownloadManager.Request(uri);

		// On either null, the user is sent to other update routes and nothing is queued.
		if (downloadManager == null || request == null ) {
			ToastUtils.show(mContext, "您的手机下载功能异常，你可通过其他途径更新版本");
			return;
		}
		
		// 设置允许使用的网络类型，可以选择多种类型的
		request.setAllowedNetworkTypes( DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE );
		// 设置是否允许漫游
		request.setAllowedOverRoaming(false);

		MimeTypeMap mMimeTypeMap = MimeTypeMap.getSingleton();
		
		// getMimeTypeFromExtension returns null for an unknown or missing extension, and then no
		// type is set on the request.
		String mimeString =
				mMimeTypeMap.getMimeTypeFromExtension(
						MimeTypeMap.getFileExtensionFromUrl(downloadUrl)
							);

		request.setMimeType(mimeString);// 下载文件的类型
		
		// 允许在通知栏显示下载信息
		request.setShowRunningNotification(true);

        // 在系统下载管理界面中显示该下载
        request.setVisibleInDownloadsUi(true);

		// 设置下载文件保存的路径
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, name);
		
         request.setTitle(name);
         
		try{
			// enqueue returns the download's id, which is stored in the shared Constant field. Any
			// exception from enqueue shows the same fallback toast.
			long ID = downloadManager.enqueue(request);
			Constant.DOWNLOAD_ID = ID;
		} catch (Exception e) {
			ToastUtils.show(mContext, "您的手机下载功能异常，你可通过其他途径更新版本");
		}
	}

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes every key, the back key included, so the dialog can't be closed
        // without choosing a button.
        return true;
    }
}
