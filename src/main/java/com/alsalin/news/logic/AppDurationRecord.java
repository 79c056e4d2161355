/*
 * Holds one app session's start and end times for JSON reporting.
 */
package com.alsalin.news.logic;

/**
 * 应用程序运行记录，包含开始与结束时间
 */
class AppDurationRecord{
    String startTime;
    String endTime;
}
