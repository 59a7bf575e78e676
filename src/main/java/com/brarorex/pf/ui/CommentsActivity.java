/*
 * Lets the user post a review of one product. A title, a star score and a text body are checked on
 * the device along with a captcha drawn on screen, then sent to the server with the product id
 * taken from the launching intent. The captcha text is stored each time a new image is drawn, so
 * the check always compares against the image currently shown. The server reply is parsed into a
 * Responses object, and only the string "true" counts as success and closes the screen.
 */
package com.brarorex.pf.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.brarorex.pf.R;
import com.brarorex.pf.net.RequestVo;
import com.brarorex.pf.parse.FindPasswordParser;
import com.brarorex.pf.util.SecurityCodeUtil;
import com.brarorex.pf.util.ToastUtils;
import com.brarorex.pf.vo.Responses;

import java.util.HashMap;

/**
 * 评论，评分
 * 
 * 
 */
public class CommentsActivity extends BaseActivity implements View.OnClickListener{
	private Button back, submit, rightBtn;
	private TextView title;
	private Context mContext;
	
	private EditText biaoti;//标题
	private RatingBar ratingbar;//评分
	private EditText content;//评论内容
	private EditText verificationCode;//验证码
	private ImageView codeImage;//验证码图片
	/**
	 * Text of the captcha image now on screen; it is replaced together with the bitmap in
	 * createBitmap.
	 */
	private String code;
	
	/**
	 * Read from the "pid" extra and put into the request map unchanged, so it is null when the
	 * extra is absent.
	 */
	private String pid;//商品ID

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comments);
		mContext = this;
		if (getIntent() != null) {
			pid = getIntent().getStringExtra("pid");
		}
		initView();
	}

	private void initView() {
		back = (Button) findViewById(R.id.back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);
		rightBtn = (Button) findViewById(R.id.rightBtn);
		rightBtn.setVisibility(View.INVISIBLE);
		title = (TextView) findViewById(R.id.title);
		title.setText(getString(R.string.fabiaopinglun));
		
		submit = (Button) findViewById(R.id.submit);
		submit.setOnClickListener(this);

		biaoti=(EditText) findViewById(R.id.biaoti);
		content=(EditText) findViewById(R.id.content);
		ratingbar=(RatingBar) findViewById(R.id.ratingbar);
		
		verificationCode=(EditText) findViewById(R.id.verificationCode);		
		submit=(Button) findViewById(R.id.submit);
		submit.setOnClickListener(this);

		codeImage=(ImageView) findViewById(R.id.codeImage);
		
		// Drawing the first captcha here sets code before the user can press submit.
		createBitmap();
		codeImage.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				createBitmap();
			}
			
		});
	}

	/**
	 * The code is read right after the bitmap is created, so it is taken as the text of the image
	 * just set; tapping the image calls this again and makes the old text invalid.
	 */
	private void createBitmap() {
		codeImage.setImageBitmap(SecurityCodeUtil.getInstance().createCodeBitmap());
		code=SecurityCodeUtil.getInstance().getCode();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.submit:
			String biaotiStr=biaoti.getText().toString().trim();
			// getRating can be fractional and the cast truncates it, so 3.5 stars is sent as 3 and
			// any rating below 1 becomes 0, which the next check rejects.
			int score=(int) ratingbar.getRating();
			String contentStr=content.getText().toString().trim();
			String vcode=verificationCode.getText().toString().trim();
			
			// The trimmed title must be 4 to 20 characters: "abc" (3) fails, a 21-character title
			// fails, and an empty title already fails the length test.
			if(biaotiStr.equals("")||biaotiStr.length()<4||biaotiStr.length()>20){
				ToastUtils.show(mContext, "标题长度在4-20个字以内！");
				break;
			}
			if(score==0){
				ToastUtils.show(mContext, "您还没有给商品评分！");
				break;
			}
			// The body needs at least 10 characters after trimming and has no upper limit.
			if(contentStr.equals("")||contentStr.length()<10){
				ToastUtils.show(mContext, "评论不得少于10个字！");
				break;
			}
			if(vcode.length()==0){
				ToastUtils.show(mContext, "请输入验证码！");
				break;
			}
			
			// The comparison ignores case, so input "ab3d" matches a code of "AB3D".
			if(!vcode.equalsIgnoreCase(code)){
				ToastUtils.show(mContext, "输入的验证码不正确！");
				break;
			}
			
			// The request is built only when every check passes, because each failed check shows a
			// toast and breaks out of the switch.
			RequestVo reqVo = new RequestVo();
			reqVo.requestUrl ="http://pf.mall.example/api/product/senddiscuss"; 
			HashMap<String, String> hm = new HashMap<String, String>();
			hm.put("pid", pid);
			hm.put("title",biaotiStr);
			hm.put("score", score+"");
			hm.put("message", contentStr);
			reqVo.reqMap = hm;
			reqVo.parserJson = new FindPasswordParser();
			getDataFromServer(1, true, reqVo, new DataCallback<Responses>() {
				@Override
				public void processData(Responses paramObject, boolean paramBoolean) {
					// A null reply, or one with no response string, shows nothing and keeps the
					// screen open; any value other than "true" shows the failure toast and also
					// keeps the screen open.
					if (null != paramObject && null!=paramObject.getResponse()) {
						if (paramObject.getResponse().equals("true")) {
							ToastUtils.show(mContext, "评论成功！");
							finish();
						} else {
							ToastUtils.show(mContext, "评论失败！");
						}
					}
				}
			});
			break;
		}
	}
}
