/*
 * Builds a fixed title bar in code from three white TextViews on the primary colour, all 48dp
 * tall. A back label is pinned left, a title is centred horizontally and a menu label is pinned
 * right. Their text comes from the styled attributes read in the constructor. Each label forwards
 * its click to one method of onItemClickListener when a listener has been set.
 */
package com.youyi.yyviewsdklibrary.View;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lin.xiahszxing.R;

/**
 * Title bar built in code: back text on the left, title in the centre, menu text on the right.
 * Attributes: tb_title, tb_menu (empty = no menu), tb_back (default "返回").
 */
public class TitleBarView extends RelativeLayout {
    private TextView mTvBack;
    private TextView mTvTitle;
    private TextView mTvMenu;
    private onItemClickListener mOnItemClickListener;

    public interface onItemClickListener {
        void onBackClick(View view);

        void onTitleClick(View view);

        void onMenuClick(View view);
    }

    public TitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The TypedArray is recycled right after the three strings are read, so it must not be
        // used afterwards.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TitleBarView);
        String title = array.getString(R.styleable.TitleBarView_tb_title);
        String menu = array.getString(R.styleable.TitleBarView_tb_menu);
        String back = array.getString(R.styleable.TitleBarView_tb_back);
        array.recycle();

        setBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimary));
        // The labels fill the bar height and are centred vertically by their gravity, so the bar
        // is exactly as tall as the labels.
        int height = dp(48);
        int pad = dp(15);

        // An empty or missing tb_back falls back to the default label. A null tb_title simply
        // shows nothing.
        mTvBack = createText(context, R.id.title_bar_back, TextUtils.isEmpty(back) ? "返回" : back, 15, pad);
        LayoutParams backParams = new LayoutParams(LayoutParams.WRAP_CONTENT, height);
        backParams.addRule(ALIGN_PARENT_LEFT);
        addView(mTvBack, backParams);

        mTvTitle = createText(context, R.id.title_bar_title, title, 18, pad);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, height);
        titleParams.addRule(CENTER_HORIZONTAL);
        addView(mTvTitle, titleParams);

        mTvMenu = createText(context, R.id.title_bar_menu, menu, 15, pad);
        LayoutParams menuParams = new LayoutParams(LayoutParams.WRAP_CONTENT, height);
        menuParams.addRule(ALIGN_PARENT_RIGHT);
        addView(mTvMenu, menuParams);
        // The menu is GONE, not just invisible, when tb_menu is empty. showTvMenu can reveal it
        // later with whatever text it received, which may be none.
        showTvMenu(!TextUtils.isEmpty(menu));

        mTvBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks that happen before a listener is set are ignored instead of failing.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onBackClick(v);
                }
            }
        });
        mTvTitle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onTitleClick(v);
                }
            }
        });
        mTvMenu.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onMenuClick(v);
                }
            }
        });
    }

    public void setOnItemClickListener(onItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public void setTitle(String title) {
        mTvTitle.setText(title);
    }

    public void showTvMenu(boolean show) {
        mTvMenu.setVisibility(show ? VISIBLE : GONE);
    }

    private TextView createText(Context context, int id, String text, int sp, int pad) {
        TextView textView = new TextView(context);
        textView.setId(id);
        textView.setText(text);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setPadding(pad, 0, pad, 0);
        return textView;
    }

    /**
     * Adding 0.5 before the cast rounds to the nearest pixel: 15dp at density 1.5 is 22.5, which
     * becomes 23.
     */
    private int dp(int dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}
