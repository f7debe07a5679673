package com.news.today.logic.listener;

/**
 * Adapter的Item处理监听
 */
public interface IAdapterClickListener {
    /**
     * 点击事件
     * @param position
     */
     void adapterClick(int type, int position);
}
