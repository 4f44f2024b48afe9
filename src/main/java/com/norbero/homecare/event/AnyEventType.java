package com.norbero.homecare.event;

/**
 * EventBus - 任意Class事件, 接收通知后必须自行判断
 */
public class AnyEventType {

}
