/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk): the base type of the requests IWXAPI.sendReq
 * takes.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
