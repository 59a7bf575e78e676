// Stand-in for the old WeChat Open SDK's BaseResp (com.tencent.mm.sdk, not served by any registry): the
// answer WeChat hands back to the app; errCode 0 is success, -2 the user cancelled.
package com.tencent.mm.sdk.modelbase;

public class BaseResp {

	/**
	 * Only errCode is kept here; the SDK's BaseResp also carries errStr and transaction.
	 */
	public int errCode;
}
