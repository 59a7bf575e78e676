/*
 * Runs the first step of quick registration: it collects a phone number, an authorization code and
 * the answer to an image captcha, checks them locally, and posts them to the server's preregister
 * endpoint. On success it hands all four values to RegisterMobileActivity. The captcha image URL
 * is keyed by a random GUID, and the same GUID is sent with the typed answer, so the image on
 * screen must be the one whose key is submitted. A new key and image are made on every resume and
 * on every tap of the image. The agreement toggle must be on before any request is sent.
 */
package com.brarorex.pf.ui;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarorex.pf.R;
import com.brarorex.pf.net.RequestVo;
import com.brarorex.pf.parse.ResultMessageParse;
import com.brarorex.pf.util.CommonUtil;
import com.brarorex.pf.util.ToastUtils;
import com.brarorex.pf.vo.ResultMessage;

import java.util.HashMap;
import java.util.UUID;

import net.tsz.afinal.FinalBitmap;

/**
 * 快速注册第一步
 * 
 */
public class Register1Activity extends BaseActivity implements
		View.OnClickListener {
	private RelativeLayout imgvBack, imgvSearch;
	private TextView tvTitle, tvProtocol;
	private EditText etAccount, etCode, etAccredit;
	private ImageView imgvCode, imgvCheck;
	private Button btnNext;
	/**
	 * GUID is the key of the captcha image now on screen and is replaced each time changeTuWen
	 * runs; TUWen is the image URL built from it.
	 */
	private String GUID, TUWen;
	private String content; // 同意协议文字内容
	private String clickTxt; // 需要点击的文字
	/**
	 * Starts true, so the agreement counts as accepted until the user taps the check image.
	 */
	private Boolean CHECK = true; // 同意协议的点击事件标记

	/**
	 * Points at the most recently created instance; it is reassigned in every onCreate.
	 */
	public static Register1Activity context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_1);
		context = this;
		init();
	}

	/**
	 * 控件初始化
	 */
	private void init() {
		imgvBack = (RelativeLayout) findViewById(R.id.back);
		tvTitle = (TextView) findViewById(R.id.title);
		tvTitle.setText("快速注册");
		imgvSearch = (RelativeLayout) findViewById(R.id.search);
		etAccount = (EditText) findViewById(R.id.account_et_register1);
		etAccredit = (EditText) findViewById(R.id.accredit_et_register1);
		etCode = (EditText) findViewById(R.id.TuWenValidate_et_register1);
		imgvCode = (ImageView) findViewById(R.id.TuWenValidate_imgv_register1);
		imgvCheck = (ImageView) findViewById(R.id.check_imgv_register1);
		tvProtocol = (TextView) findViewById(R.id.protocol_tv_register1);
		btnNext = (Button) findViewById(R.id.next_btn_register1);

		imgvBack.setOnClickListener(this);
		imgvCheck.setOnClickListener(this);
		imgvCode.setOnClickListener(this);
		imgvSearch.setOnClickListener(this);
		btnNext.setOnClickListener(this);

		// 同意协议文字设置
		content = "同意《xxx协议》";
		clickTxt = "《xxx协议》";
		SpannableStringBuilder spannable = new SpannableStringBuilder(content);
		// With the text as set here, startIndex is 2 and endIndex is 2 + 7 = 9, which spans the
		// bracketed title to the end. If clickTxt were not in content, indexOf would give -1 and
		// setSpan would throw.
		int startIndex = content.indexOf(clickTxt);
		int endIndex = startIndex + clickTxt.length();
		spannable.setSpan(new ForegroundColorSpan(
				R.color.cl_orange_ff7701), startIndex, endIndex,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannable.setSpan(new TextClick(), startIndex, endIndex,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		// Without LinkMovementMethod the TextView does not pass taps to ClickableSpan, so
		// TextClick.onClick would never run.
		tvProtocol.setMovementMethod(LinkMovementMethod.getInstance());
		tvProtocol.setText(spannable);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A new key and image are fetched whenever the screen comes back to the foreground, for
		// example on return from the second step, so a code typed for an older image will no
		// longer match.
		changeTuWen();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.search:
			Uri uri = Uri.parse("tel:4000000000"); // 服务热线号码

			// ACTION_DIAL only opens the dialer with the number filled in and does not place the
			// call.
			Intent intent = new Intent(Intent.ACTION_DIAL, uri);

			startActivity(intent);

			break;
		case R.id.TuWenValidate_imgv_register1:
			changeTuWen();
			break;
		case R.id.check_imgv_register1:
			// Flips the flag that nextStep checks and swaps the drawable to match.
			CHECK = !CHECK;
			if (CHECK) {
				imgvCheck.setImageResource(R.drawable.checked);
			} else {
				imgvCheck.setImageResource(R.drawable.check);
			}
			break;
		case R.id.next_btn_register1:
			nextStep();
			break;
		}

	}

	/**
	 * 第一步完成，进行第二步
	 */
	private void nextStep() {
		final String phone = etAccount.getText().toString().trim();
		final String accredit = etAccredit.getText().toString().trim();
		final String code = etCode.getText().toString().trim();
		// The checks run in order and only the first failure shows a toast; an empty phone and an
		// empty code together give only the phone message.
		if (TextUtils.isEmpty(phone)) {
			ToastUtils.show(this, "手机号不能为空！");
		} else if (!CommonUtil.isValidMobiNumber(phone)) {
			ToastUtils.show(this, "手机号格式不正确，请从新输入！");
		} else if (TextUtils.isEmpty(accredit)) {
			ToastUtils.show(this, "授权码不能为空！");
		} else if (TextUtils.isEmpty(code)) {
			ToastUtils.show(this, "图文验证码不能为空！");
		} else {
			// Agreement is checked only after every field has passed.
			if (!CHECK) {
				ToastUtils.show(this, "同意协议后，方可继续！");
			} else {
				// 从服务器获取数据
				RequestVo reqVo = new RequestVo();
				reqVo.requestUrl = "http://api.shop.example/api/ndsregist/preregister";

				HashMap<String, String> hm = new HashMap<String, String>();
				hm.put("phone", phone);
				hm.put("license", accredit);
				// Pairs the typed code with the key of the image it was read from.
				hm.put("randomKey", GUID);// 图文验证码对应的随机guid
				hm.put("graphicCode", code);
				reqVo.reqMap = hm;
				reqVo.parserJson = new ResultMessageParse();
				getDataFromServer(1, true, reqVo,
						new DataCallback<ResultMessage>() {

							@Override
							public void processData(ResultMessage paramObject,
									boolean paramBoolean) {
								// On either outcome a non-empty server message is shown; only a
								// true result moves on.
								if (paramObject.getResult()) {
									if (!TextUtils.isEmpty(paramObject.getMsg())) {
										ToastUtils.show(Register1Activity.this,
												paramObject.getMsg());
									}

									Intent intent = new Intent(
											Register1Activity.this,
											RegisterMobileActivity.class);
									// These are the extra keys the next screen receives. This
									// activity is not finished, so returning to it triggers
									// onResume and a fresh captcha.
									intent.putExtra("mobile", phone);
									intent.putExtra("accredit", accredit);
									intent.putExtra("GUID", GUID);
									intent.putExtra("code", code);
									startActivity(intent);
								} else {
									if (!TextUtils.isEmpty(paramObject.getMsg())) {
										ToastUtils.show(Register1Activity.this,
												paramObject.getMsg());
									}
								}
							}
						});

			}
		}
	}

	/**
	 * 点击图文验证码进行更新
	 */
	private void changeTuWen() {
		// A fresh random UUID on each call makes each image request unique.
		GUID = UUID.randomUUID().toString();
		TUWen = "http://api.shop.example/api/common/generateGraphicVerificationCode?Appkey=YOUR_APP_KEY&randomKey="
				+ GUID;
		// 调用FinalBitmap
		FinalBitmap bp = FinalBitmap.create(this);
		bp.display(imgvCode, TUWen, null,
				BitmapFactory.decodeResource(getResources(), R.drawable.tuwen));
	}

	/**
	 * 点击事件
	 * 
	 */
	private class TextClick extends ClickableSpan {
		@Override
		public void onClick(View widget) {
			ToastUtils.show(Register1Activity.this, "打开xxx协议");
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			ds.setColor(getResources().getColor(R.color.cl_orange_ff7701));
		}
	}
}
