package com.news.today.logic.listener;

/**
 * 弹出框的处理监听
 */
public interface ITipsLayoutListener {
    /**
     * 点击事件
     * @param position
     */
     void onTipLayoutClick(int position);
}
