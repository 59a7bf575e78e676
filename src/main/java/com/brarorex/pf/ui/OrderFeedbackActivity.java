/*
 * Collects feedback on one order and sends it in a single request. The picture button opens the
 * gallery; onActivityResult decodes the chosen image at a reduced size, and addPic stores it in
 * pics and shows a removable thumbnail. submit packs oid, the text, the phone and the whole pics
 * map into RequestVo.upload, parses the reply with OrderFeedbackParser and closes the page once a
 * result arrives. pics and picLayout stay in step: each thumbnail has exactly one map entry, and
 * both are removed together.
 */
package com.brarorex.pf.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarorex.pf.R;
import com.brarorex.pf.net.RequestVo;
import com.brarorex.pf.parse.OrderFeedbackParser;
import com.brarorex.pf.util.ToastUtils;
import com.brarorex.pf.vo.OrderFeedbackResult;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

/**
 * 订单反馈: a complaint about one order with text, a contact phone and up to three pictures from
 * the gallery. The extras are "oid" (the order id sent with the feedback) and "orderNo" (shown).
 * The text, phone and pictures go out through the upload branch of NetUtil.post, which sends
 * them as one JSON "data" field.
 */
public class OrderFeedbackActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Request code that onActivityResult matches to recognise the gallery result.
	 */
	private static final int PICK_PHOTO = 1;
	private static final int MAX_PICS = 3;
	/** longest side of a picture kept for upload */
	private static final int MAX_SIDE = 800;

	private String oid;
	private EditText edtMessage, edtPhone;
	private LinearLayout picLayout;
	/** pictures to send, keyed by the order they were picked in */
	private HashMap<Integer, Bitmap> pics = new HashMap<Integer, Bitmap>();
	/**
	 * Only ever grows, so a key freed by removing a thumbnail is never reused and cannot drop a
	 * newer picture.
	 */
	private int picKey;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_feedback);
		oid = getIntent().getStringExtra("oid");
		String no = getIntent().getStringExtra("orderNo");

		findViewById(R.id.back).setOnClickListener(this);
		TextView title = (TextView) findViewById(R.id.title);
		title.setText("订单反馈");
		findViewById(R.id.search).setVisibility(View.GONE);
		TextView orderNo = (TextView) findViewById(R.id.orderNo);
		orderNo.setText("订单号：" + (no == null ? "" : no));

		edtMessage = (EditText) findViewById(R.id.edt_feedback_feedback);
		edtPhone = (EditText) findViewById(R.id.edt_phone_feedback);
		picLayout = (LinearLayout) findViewById(R.id.picLayout);
		findViewById(R.id.img_camera).setOnClickListener(this);
		findViewById(R.id.sure_btn_feedback).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.img_camera:
			// pics holds only the pictures still shown, so removing a thumbnail frees a place; the
			// check runs before the gallery opens, not after a pick.
			if (pics.size() >= MAX_PICS) {
				ToastUtils.show(this, "最多上传" + MAX_PICS + "张图片");
			} else {
				Intent intent = new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(intent, PICK_PHOTO);
			}
			break;
		case R.id.sure_btn_feedback:
			submit();
			break;
		default:
			break;
		}
	}

	private void submit() {
		String message = edtMessage.getText().toString().trim();
		// Only the text is required; an empty phone is sent as an empty string, and oid is null
		// when the extra was missing.
		if (TextUtils.isEmpty(message)) {
			ToastUtils.show(this, "请输入反馈内容");
			return;
		}
		RequestVo reqVo = new RequestVo();
		reqVo.requestUrl = "http://pf.shop.example/api/order/tickling";
		HashMap<String, Object> upload = new HashMap<String, Object>();
		upload.put("oid", oid);
		upload.put("message", message);
		upload.put("phonenum", edtPhone.getText().toString().trim());
		upload.put("pic", pics);
		reqVo.upload = upload;
		reqVo.parserJson = new OrderFeedbackParser();
		getDataFromServer(1, true, reqVo, new DataCallback<OrderFeedbackResult>() {
			@Override
			public void processData(OrderFeedbackResult result, boolean paramBoolean) {
				// A null result leaves the page open so the user can try again; an empty server
				// message falls back to the fixed success text.
				if (result != null) {
					ToastUtils.show(OrderFeedbackActivity.this,
							TextUtils.isEmpty(result.getResponse()) ? "反馈成功" : result.getResponse());
					finish();
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled picks and results without a URI are ignored.
		if (requestCode == PICK_PHOTO && resultCode == RESULT_OK && data != null
				&& data.getData() != null) {
			Bitmap bitmap = decode(data.getData());
			if (bitmap == null) {
				ToastUtils.show(this, "图片读取失败");
			} else {
				addPic(bitmap);
			}
		}
	}

	/** Reads the picture scaled down by a power of two until its longest side fits MAX_SIDE. */
	private Bitmap decode(Uri uri) {
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// The first pass reads only the size, without allocating pixels; the stream is opened
			// a second time because the first pass has consumed it.
			options.inJustDecodeBounds = true;
			InputStream in = getContentResolver().openInputStream(uri);
			BitmapFactory.decodeStream(in, null, options);
			in.close();
			int sample = 1;
			// E.g. 3000 x 2000: 3000/1 and 3000/2 exceed 800, 3000/4 = 750 does not, so sample is
			// 4 and the picture decodes at about 750 x 500. If the size could not be read,
			// outWidth and outHeight are -1, sample stays 1 and the second decode returns null.
			while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
				sample *= 2;
			}
			options = new BitmapFactory.Options();
			options.inSampleSize = sample;
			in = getContentResolver().openInputStream(uri);
			Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
			in.close();
			return bitmap;
		} catch (IOException e) {
			return null;
		}
	}

	/** Shows the picture as a thumbnail; a tap on the thumbnail takes it out again. */
	private void addPic(Bitmap bitmap) {
		// Held in a final local so the click listener removes this picture's own entry.
		final Integer key = picKey++;
		pics.put(key, bitmap);
		// 80 dp in pixels, e.g. 160 px at density 2, with a 20 px gap to the right.
		int size = (int) (80 * getResources().getDisplayMetrics().density);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
		params.rightMargin = size / 8;
		ImageView image = new ImageView(this);
		image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		image.setImageBitmap(bitmap);
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pics.remove(key);
				picLayout.removeView(v);
			}
		});
		picLayout.addView(image, params);
	}
}
