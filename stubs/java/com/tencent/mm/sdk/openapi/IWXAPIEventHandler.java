// Stand-in for the old WeChat Open SDK's IWXAPIEventHandler (com.tencent.mm.sdk, not served by any
// registry): what the app's wxapi entry screen is told by IWXAPI.handleIntent.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {

	/**
	 * Only onResp is declared here; the SDK's handler also has onReq for requests from WeChat.
	 */
	void onResp(BaseResp resp);
}
