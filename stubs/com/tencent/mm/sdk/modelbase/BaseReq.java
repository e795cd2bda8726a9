/*
 * Stand-in for the WeChat SDK (sign-in and share; WeChat itself is a host program): a request to
 * WeChat.
 */
package com.tencent.mm.sdk.modelbase;

/**
 * Empty here, unlike the SDK's BaseReq, which has transaction, getType and checkArgs.
 */
public abstract class BaseReq {
}
