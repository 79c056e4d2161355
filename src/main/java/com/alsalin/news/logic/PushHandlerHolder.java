package com.alsalin.news.logic;

/**
 *  建立Push消息处理单例的Holder
 */
class PushHandlerHolder
{
    /**
     * Push消息处理单例
     */
    static final PushMessageHandler instance = new PushMessageHandler();
}
