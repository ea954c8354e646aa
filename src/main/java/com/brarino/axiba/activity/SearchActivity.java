/*
 * Search screen that shows stored search history as tips in a custom SearchView and records new
 * queries. onCreate loads the history in the background through fillData, which builds the tips
 * adapter on the first load and only refreshes it after that. Half a second after creation the
 * keyboard and tips list appear. Each non-empty search is stored if it is new and shown in a fresh
 * SearchResultFragment inside the results container. The clear button and each row's cancel icon
 * delete from the DAO and from the shown list, then call fillData to redraw.
 */
package com.brarino.axiba.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brarino.axiba.R;
import com.brarino.axiba.bean.SearchBean;
import com.brarino.axiba.dbutils.SearchTipsDao;
import com.brarino.axiba.fragment.SearchResultFragment;
import com.brarino.axiba.widget.SearchView;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索界面
 */
public class SearchActivity extends AppCompatActivity implements SearchView.SearchViewListener {
    /**
     * hintSize is static, so setHintSize affects every instance and any later first load.
     */
    private static int DEFAULT_HINT_SIZE = 5;
    private static int hintSize = DEFAULT_HINT_SIZE;
    private SearchView searchView;
    private SearchAdater hintAdapter, autoCompleteAdapter;
    private List<SearchBean> dbData;
    private ArrayList<SearchBean> hintData;
    private ArrayList<SearchBean> autoCompleteData;
    private ListView lvTips;
    private TextView tvClear;
    private LinearLayout llSearchResults;
    private SearchResultFragment resultFragment;
    private EditText etInput;
    private List<SearchBean> resultData;
    private SearchTipsDao searchTipsDao;
    /**
     * 设置热搜板默认显示条目
     */
    public void setHintSize(int hintSize) {
        SearchActivity.hintSize = hintSize;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置无标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_search);
        searchTipsDao = new SearchTipsDao(this);
        initData();
        initViews();
        fillData();
        // Runs 500 ms after setup; the clear button shows when the history list is non-empty or
        // not yet loaded, and fillData's completion hides it again if the list turns out empty.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                //自动弹出键盘
                InputMethodManager imm = (InputMethodManager)
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(etInput, 0);
                // 显示tips列表
                lvTips.setVisibility(View.VISIBLE);
                // 有搜索记录时显示清空按钮
                if (hintData == null || hintData.size() > 0)
                    tvClear.setVisibility(View.VISIBLE);
            }
        }, 500);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void fillData() {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Void doInBackground(Void... params) {
                // History is queried only while hintData is null; after the first load, later
                // calls keep the same list, which the delete handlers edit in place, so searches
                // stored afterwards do not appear in it.
                if (hintData == null) {
                    hintData = searchTipsDao.findByPage(0, hintSize);
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // The first completion creates the adapter over hintData and hands it to the
                // SearchView; later completions only redraw it.
                if (hintAdapter == null) {
                    hintAdapter = new SearchAdater(SearchActivity.this, hintData);
                    searchView.setTipsHintAdapter(hintAdapter);
                } else {
                    hintAdapter.notifyDataSetChanged();
                }
                if (hintData.size() <= 0)
                    tvClear.setVisibility(View.GONE);
            }
        }.execute();
    }
    private void initViews() {
        searchView = (SearchView) findViewById(R.id.search_layout);
        tvClear = (TextView) searchView.findViewById(R.id.search_tv_clear);
        etInput = (EditText) searchView.findViewById(R.id.search_et_input);
        lvTips = (ListView) searchView.findViewById(R.id.search_lv_tips);
        llSearchResults = (LinearLayout) searchView.findViewById(R.id.ll_search_results);
        tvClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears both the storage and the shown list in place, so the adapter's list is
                // already empty when fillData redraws.
                searchTipsDao.deleteAll();
                hintData.clear();
                tvClear.setVisibility(View.GONE);
                fillData();
            }
        });
        // 添加搜索界面监听器
        searchView.setSearchViewListener(this);
    }

    /**
     * 初始化相关数据
     */
    private void initData() {
        getDbData();
    }

    /**
     * 生成示例数据
     */
    private void getDbData() {
        // Builds 100 sample beans that differ only in a trailing number from 1 to 100.
        int size = 100;
        dbData = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            dbData.add(new SearchBean(
                    "Android自定义view——自定义搜索view", "android开发必备技能" + (i + 1)));
        }

    }

    /**
     * 从数据库获取热搜板数据集合
     */
    private void getHintData() {
        // Loads up to hintSize records from the first page into a new list, and creates an adapter
        // only when at least one record comes back.
        hintData = new ArrayList<SearchBean>(hintSize);
        if (hintData == null) {
            hintData = searchTipsDao.findByPage(0, hintSize);
        } else {
            hintData.addAll(searchTipsDao.findByPage(0, hintSize));
        }
        // 适配热搜板的适配器
        if (hintData.size() > 0)
            hintAdapter = new SearchAdater(SearchActivity.this, hintData);
    }

    /**
     * 搜索过程中自动补全数据的回调
     */
    @Override
    public void onRefreshAutoComplete(String text) {
    }

    /**
     * 点击搜索键时edit text触发的回调
     */
    @Override
    public void onSearch(String text) {
        // Empty text is ignored; otherwise the term is added to storage only if find reports it
        // absent, so a repeated search is stored once.
        if (TextUtils.isEmpty(text) == false) {
            if (!searchTipsDao.find(text))
                searchTipsDao.add(text);

            // resultFragment is set back to null after each commit, so every search creates a new
            // fragment and schedules the focus reset on the input.
            if (resultFragment == null) {
                resultFragment = new SearchResultFragment();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        etInput.clearFocus();
                        etInput.requestFocus();
                    }
                }, 500);
            }
            Bundle bundle = new Bundle();
            bundle.putString("text", text);
            resultFragment.setArguments(bundle);
            FragmentManager fragmentManager = getSupportFragmentManager();
            // 开启事务，替换搜索结果界面
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // replace swaps out any fragment already in the results container, so only the latest
            // search's result is shown.
            transaction.replace(R.id.ll_search_results, resultFragment, null).commit();
            resultFragment = null;
        }
    }

    public class SearchAdater extends BaseAdapter {
        private Context context;
        public ArrayList<SearchBean> arrayList;

        public SearchAdater(Context context, ArrayList<SearchBean> arrayList) {
            this.context = context;
            this.arrayList = arrayList;
        }

        @Override
        public int getCount() {
            return arrayList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself rather than the bean; rows read arrayList directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            View view;
            // Rows are recycled: a new view carries its ViewHolder as its tag and a reused view
            // hands that holder back, so binding runs once per inflated row.
            if (convertView == null) {
                view = View.inflate(context, R.layout.search_tips_list, null);
                viewHolder = new ViewHolder(view);
                view.setTag(viewHolder);
            } else {
                view = convertView;
                viewHolder = (ViewHolder) view.getTag();
            }
            viewHolder.searchTvTips.setText(arrayList.get(position).getContent());
            // The listener is replaced on each bind so it captures the row's current position; a
            // tap deletes that content from storage, removes the entry from the shared list and
            // refreshes through fillData.
            viewHolder.recodrdIvCancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    searchTipsDao.delete(arrayList.get(position).getContent());
                    arrayList.remove(position);
                    fillData();
                }
            });
            return view;
        }

        class ViewHolder {
            @BindView(R.id.search_tv_tips)
            TextView searchTvTips;
            @BindView(R.id.recodrd_iv_cancle)
            ImageView recodrdIvCancle;

             ViewHolder(View view) {
                // Fills both fields from the row view through the generated row binder.
                ButterKnife.bind(this, view);
            }
        }
    }
}
