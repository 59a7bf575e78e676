/*
 * Shows a form for adding an invoice and posts the entered title to the invoice endpoint through
 * BaseActivity.getDataFromServer. The title field accepts only letters, digits, apostrophes and
 * CJK ideographs, up to 50 characters, and the content label is fixed text. On a non-null response
 * the server's message is toasted and the screen closes.
 */
package com.brarorex.pf.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarorex.pf.R;
import com.brarorex.pf.net.RequestVo;
import com.brarorex.pf.parse.FindPasswordParser;
import com.brarorex.pf.util.ToastUtils;
import com.brarorex.pf.vo.Responses;

import java.util.HashMap;

/**
 * @description:添加发票
 *
 */
public class AddInvoiceActivity extends BaseActivity implements
		View.OnClickListener {
	private ImageView back;
	private LinearLayout search;
	private TextView title;
	private Button sure;
	private Context mContext;
	private EditText invoiceTitle;
	private TextView content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_invoice);
		mContext = this;
		initView();
	}

	private void initView() {
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		title.setText(R.string.add_invoice);
		search = (LinearLayout) findViewById(R.id.search);
		search.setVisibility(View.GONE);
		sure = (Button) findViewById(R.id.sure);
		sure.setOnClickListener(this);
		content = (TextView) findViewById(R.id.content);
		content.setText("商品明细");
		invoiceTitle = (EditText) findViewById(R.id.invoiceTitle);
		// Filters run in array order, so MyFilter first rejects disallowed characters and
		// LengthFilter then caps what remains at 50 characters.
		invoiceTitle.setFilters(new InputFilter[] { new MyFilter(
				getApplicationContext()), new InputFilter.LengthFilter(50) });
	}

	public class MyFilter implements InputFilter {

		Context context;

		public MyFilter(Context context) {
			this.context = context;
		}

		@Override
		public CharSequence filter(CharSequence source, int start, int end,
				Spanned dest, int dstart, int dend) {
			// The whole source is tested, not just start..end, so one disallowed character in a
			// paste returns an empty string and drops the entire insertion, while allowed text is
			// returned unchanged to keep it. An empty source, as in a deletion, matches the
			// starred pattern and passes.
			if (!source.toString().matches("([一-龻]|[a-z]|[0-9]|[A-Z]|')*")) {
				ToastUtils.show(context, "不可以输入特殊符号");
				return "";
			}
			return source;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.sure:
			String invoiceTitleStr = invoiceTitle.getText().toString().trim();
			String contentStr = content.getText().toString().trim();
			if (invoiceTitleStr.length() == 0) {
				ToastUtils.show(mContext, "您还没有填写发票抬头！");
				break;
			}
			if (contentStr.length() == 0) {
				ToastUtils.show(mContext, "您还没有填写发票内容！");
				break;
			}
			RequestVo reqVo = new RequestVo();
			reqVo.requestUrl = "http://pf.shop.example/api/invoice/add";
			reqVo.parserJson = new FindPasswordParser();
			HashMap<String, String> hm = new HashMap<String, String>();
			// The content code sent is always this constant, whatever contentStr holds.
			hm.put("icontext", "3"); // 发票内容
			hm.put("ititle", invoiceTitleStr); // 发票标题
			reqVo.reqMap = hm;

			// Type 1 makes BaseTask send a POST, and true shows the progress dialog until
			// BaseHandler replies. The callback runs only for a non-null result without error
			// text, so on a network failure or server error the screen stays open.
			getDataFromServer(1, true, reqVo, new DataCallback<Responses>() {
				@Override
				public void processData(Responses paramObject,
						boolean paramBoolean) {
					if (paramObject != null && paramObject.getResponse() != null) {
						ToastUtils.show(mContext, paramObject.getResponse());
						AddInvoiceActivity.this.finish();
					}
				}
			});
			break;
		default:
			break;
		}
	}
}
