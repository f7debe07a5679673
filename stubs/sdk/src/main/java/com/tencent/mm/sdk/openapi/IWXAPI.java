/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk), which no registry serves as a jar. The
 * WeChat app is not installed here: registerApp and sendReq send nothing and answer false.
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {

	boolean registerApp(String appId);

	boolean sendReq(BaseReq req);
}
