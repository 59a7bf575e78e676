/*
 * Relays network availability to the app's UI: on each broadcast it posts a message to
 * BaseActivity's static handler, with what set to 1 when NetUtil.hasNetwork reports a connection
 * and 0 otherwise.
 */
package com.brarorex.pf.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.brarorex.pf.ui.BaseActivity;

//网络状态监听
public class NetStateReceiver extends BroadcastReceiver {
	
	@SuppressWarnings("unused")
	private String url = "htpp://www.baidu.com";

	@Override
	public void onReceive(Context context, Intent intent) {
		// The handler is re-read on each broadcast, so while it is null nothing is sent.
		myHandler=BaseActivity.myHandler;
		if(myHandler!=null){
			Message message= myHandler.obtainMessage(); 
			if(NetUtil.hasNetwork(context)){
				message.what = 1;  
			    myHandler.sendMessage(message); 
			}else{
				message.what = 0;  
			    myHandler.sendMessage(message); 
			}
		}
	}

	private BaseActivity.MyHandler myHandler;
}
