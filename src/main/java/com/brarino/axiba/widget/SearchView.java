package com.brarino.axiba.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brarino.axiba.R;

/**
 * 搜索框：输入框、搜索历史列表(search_lv_tips)、搜索结果容器(ll_search_results)
 */
public class SearchView extends LinearLayout {

    private EditText etInput;
    private ListView lvTips;
    private SearchViewListener mListener;

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        etInput = (EditText) findViewById(R.id.search_et_input);
        lvTips = (ListView) findViewById(R.id.search_lv_tips);
        // 输入变化时刷新自动补全
        etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mListener.onRefreshAutoComplete(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // 键盘上的搜索键
        etInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    mListener.onSearch(etInput.getText().toString());
                    return true;
                }
                return false;
            }
        });
        // 点击历史记录：填入输入框并搜索
        lvTips.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String text = ((TextView) view.findViewById(R.id.search_tv_tips)).getText().toString();
                etInput.setText(text);
                etInput.setSelection(text.length());
                mListener.onSearch(text);
            }
        });
    }

    public void setSearchViewListener(SearchViewListener listener) {
        mListener = listener;
    }

    /**
     * 设置搜索历史的adapter
     */
    public void setTipsHintAdapter(ListAdapter adapter) {
        lvTips.setAdapter(adapter);
    }

    public interface SearchViewListener {
        /**
         * 输入变化时回调，用于刷新自动补全
         */
        void onRefreshAutoComplete(String text);

        /**
         * 开始搜索
         */
        void onSearch(String text);
    }
}
