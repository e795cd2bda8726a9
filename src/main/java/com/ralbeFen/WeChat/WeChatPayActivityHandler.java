package com.ralbeFen.WeChat;

/**
 * The handler of the pay entry activity: WeChat's answers take the same way as at
 * WeChatActivityHandler.
 */
public class WeChatPayActivityHandler extends WeChatActivityHandler 
{
}
