package com.ralbeFen.WeChat;

/** A share's result: state 1 shared, 2 cancelled, 0 denied or failed. */
public class WeChatShareResult extends WeChatResult 
{
}
