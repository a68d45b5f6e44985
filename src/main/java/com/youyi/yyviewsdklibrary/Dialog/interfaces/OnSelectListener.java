/*
 * Callback interface used by list and menu dialogs to report a choice.
 */
package com.youyi.yyviewsdklibrary.Dialog.interfaces;

/**
 * 列表/菜单选择回调：位置与文字
 */
public interface OnSelectListener {
    void onSelect(int position, String text);
}
