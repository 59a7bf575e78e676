// Stand-in for the UnionPay UPPay plugin's PayActivity (not served by any registry): it shows nothing
// and at once returns the answer UPPayAssistEx holds ("cancel" unless a test set another) as the
// "pay_result" extra.
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.unionpay.UPPayAssistEx;

public class PayActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent data = new Intent();
		data.putExtra("pay_result", UPPayAssistEx.getPayResult());
		setResult(RESULT_OK, data);
		finish();
	}
}
