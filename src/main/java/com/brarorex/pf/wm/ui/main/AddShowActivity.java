/*
 * The camera icon opens GetPhotoActivitiy for a result, and onActivityResult keeps the picture's
 * path and decoded Bitmap and shows a preview. Tapping the preview opens ShowPicActivity with that
 * path. submit checks the text and the picture, shows the waiting dialog and sends the form
 * through getDataFromServer.
 */
package com.brarorex.pf.wm.ui.main;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.brarorex.pf.R;
import com.brarorex.pf.wm.model.BaseEntity;
import com.brarorex.pf.wm.model.parse.BaseEntityParser;
import com.brarorex.pf.wm.net.BaseUrl;
import com.brarorex.pf.wm.net.RequestVo;
import com.brarorex.pf.wm.overall.util.Base64;
import com.brarorex.pf.wm.overall.util.EmojiFilter;
import com.brarorex.pf.wm.overall.util.ImageUtils;
import com.brarorex.pf.wm.overall.util.MySharedPreferences;
import com.brarorex.pf.wm.overall.util.ToastUtil;
import com.brarorex.pf.wm.ui.BaseActivity;
import com.brarorex.pf.wm.view.WaitingDialog;

import java.util.HashMap;

import net.tsz.afinal.FinalBitmap;

/**
 * 晒单: a photo and a few words about the order given in the extra "orderId", posted as the form
 * userid, orderid, msg and img (the JPEG in Base64). A reply with result "1" closes the screen.
 */
public class AddShowActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Request code matched in onActivityResult to tell the photo result apart from any other.
	 */
	private static final int REQ_PHOTO = 1;

	private EditText edt_show;
	private ImageView img_show;
	private String orderId;
	private String picPath;
	/**
	 * Decoded when the picker returns and kept until submit encodes it; null means no picture yet.
	 */
	private Bitmap btm;
	private WaitingDialog wd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_show);
		// Read once. It is null when the extra is missing, and submit sends it as it is.
		orderId = getIntent().getStringExtra("orderId");
		Button back = (Button) findViewById(R.id.back);
		back.setOnClickListener(this);
		TextView title = (TextView) findViewById(R.id.title);
		title.setText("晒单");
		edt_show = (EditText) findViewById(R.id.edt_show_addshow);
		img_show = (ImageView) findViewById(R.id.img_show_addshow);
		img_show.setVisibility(View.GONE);
		img_show.setOnClickListener(this);
		findViewById(R.id.img_camera_addshow).setOnClickListener(this);
		findViewById(R.id.tv_submit_addshow).setOnClickListener(this);
		wd = new WaitingDialog(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.img_camera_addshow:
			startActivityForResult(new Intent(getApplicationContext(), GetPhotoActivitiy.class), REQ_PHOTO);
			break;
		case R.id.img_show_addshow:
			Intent i = new Intent();
			i.putExtra("picpath", picPath);
			i.setClass(getApplicationContext(), ShowPicActivity.class);
			startActivity(i);
			overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			break;
		case R.id.tv_submit_addshow:
			submit();
			break;
		}
	}

	private void submit() {
		String text = edt_show.getText().toString().trim();
		// Checked after trim, so text of only spaces counts as empty.
		if (text.equals("")) {
			ToastUtil.show(this, "请填写晒单内容");
			return;
		}
		if (btm == null) {
			ToastUtil.show(this, "请添加晒单图片");
			return;
		}
		// The callback dismisses it first, whether the request succeeded or failed.
		wd.show();
		RequestVo reqVo = new RequestVo();
		reqVo.requestUrl = BaseUrl.baseurl + BaseUrl.commentShowFoodURL;
		HashMap<String, String> hm = new HashMap<String, String>();
		hm.put("userid", MySharedPreferences.getString(getApplicationContext(), MySharedPreferences.userId, ""));
		hm.put("orderid", orderId);
		hm.put("msg", EmojiFilter.filterEmoji(text));
		// The picture goes through bitmapToByte and then NO_WRAP Base64, so the img field is one
		// line of text.
		hm.put("img", Base64.encode(ImageUtils.bitmapToByte(btm)));
		reqVo.reqMap = hm;
		reqVo.parserJson = new BaseEntityParser();
		getDataFromServer(1, reqVo, new DataCallback<BaseEntity>() {
			@Override
			public void processData(BaseEntity entity, boolean success) {
				wd.dismiss();
				// A failed request only closes the dialog. A refusal from the server shows its
				// message but keeps the screen and the input for another try.
				if (success) {
					ToastUtil.show(getApplicationContext(), entity.getMsg());
					if ("1".equals(entity.getResult())) {
						finish();
					}
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQ_PHOTO && resultCode == RESULT_OK) {
			// The same path feeds both the preview and the full-screen view.
			picPath = data.getStringExtra("img_big");
			// decodeFile returns null when the file cannot be decoded, and submit then still asks
			// for a picture.
			btm = BitmapFactory.decodeFile(picPath);
			img_show.setVisibility(View.VISIBLE);
			// The preview is loaded from the file separately from btm, which is kept only for the
			// upload.
			FinalBitmap.create(getApplicationContext()).display(img_show, picPath);
		}
	}

	@Override
	protected void onResume() {
		Log.i("速购私厨", "AddShowActivity");
		super.onResume();
		StatService.onResume(this);
	}

	@Override
	protected void onPause() {
		Log.i("速购私厨", "AddShowActivity");
		super.onPause();
		StatService.onPause(this);
	}
}
