package com.news.today.logic.listener;

/**
 * Adapter的Item选择的监听
 */
public interface ISelectItemListener {
    /**
     * 选着对应的类型
     */
     void onSelectItem(String txt, int types);
}
