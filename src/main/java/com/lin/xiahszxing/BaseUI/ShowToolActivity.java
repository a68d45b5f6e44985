/*
 * Lists every ZxingEnum value with its name, detail and a switch; each switch reads and writes
 * that tool's shown flag through DataUtil, so a change is stored the moment it is flipped. The
 * title bar's back action only closes the screen.
 */
package com.lin.xiahszxing.BaseUI;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.lin.xiahszxing.App.MyApp;
import com.lin.xiahszxing.R;
import com.lin.xiahszxing.Tool.ZxingEnum;
import com.lin.xiahszxing.Util.DataUtil;
import com.youyi.yyviewsdklibrary.View.TitleBarView;

/**
 * Turns each tool of the main list on or off; the main screen rebuilds its list on resume.
 */
public class ShowToolActivity extends BaseActivity {
    private TitleBarView mIdTitleBar;
    private ListView mIdListview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.atv_show_tool);
        initView();

        mIdTitleBar.setOnItemClickListener(new TitleBarView.onItemClickListener() {
            @Override
            public void onBackClick(View view) {
                finish();
            }

            @Override
            public void onTitleClick(View view) {

            }

            @Override
            public void onMenuClick(View view) {

            }
        });

        // The adapter's data is fixed at creation; the list is not reloaded while this screen
        // stays open.
        mIdListview.setAdapter(new ToolAdapter());
    }

    private void initView() {
        mIdTitleBar = findViewById(R.id.id_title_bar);
        mIdListview = findViewById(R.id.id_listview);
    }

    private class ToolAdapter extends BaseAdapter {
        /**
         * Rows follow the enum's declaration order, one per value.
         */
        private final ZxingEnum[] mList = ZxingEnum.values();

        @Override
        public int getCount() {
            return mList.length;
        }

        @Override
        public Object getItem(int position) {
            return mList[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call and convertView is not reused, so each switch
            // carries only the listener set below.
            View view = View.inflate(ShowToolActivity.this, R.layout.item_show_tool, null);
            TextView name = view.findViewById(R.id.id_name);
            TextView detail = view.findViewById(R.id.id_detail);
            Switch switchView = view.findViewById(R.id.id_switch);
            final ZxingEnum zxingEnum = mList[position];
            name.setText(zxingEnum.getName());
            detail.setText(zxingEnum.getDetail());
            // The stored state is applied before the listener is attached, so filling in the row
            // does not write the value back.
            switchView.setChecked(DataUtil.getShowZxingEnum(MyApp.getContext(), zxingEnum));
            switchView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // zxingEnum is final so the listener keeps the value of its own row.
                    DataUtil.setShowZxingEnum(MyApp.getContext(), zxingEnum, isChecked);
                }
            });
            return view;
        }
    }
}
