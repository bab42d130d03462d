/*
 * Lets the user pick a destination and then opens the taxi-ordering screen. At start the list
 * shows places saved in the local SQLite store. Typing or pressing search sends a Baidu suggestion
 * request limited to the city from the intent, and each answer replaces the list through a
 * main-thread Handler. Tapping a row saves that place if no saved place has the same name, starts
 * CallTaxiActivity with the intent's start place and the picked place as end, and closes this
 * screen. The answer callback, the adapter refresh and the tap handler share poilist, and the tap
 * handler indexes it by row position.
 */
package com.drabevia.pleasanttrip.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.drabevia.pleasanttrip.R;
import com.drabevia.pleasanttrip.adapter.DownTrainListAdapter;
import com.drabevia.pleasanttrip.base.BaseActivity;
import com.drabevia.pleasanttrip.bean.PoiBean;
import com.drabevia.pleasanttrip.sqlite.SQLiteHelper;
import com.drabevia.pleasanttrip.utils.StringUtils;
import com.drabevia.pleasanttrip.view.WrapContentLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class DowntrainActivity extends BaseActivity implements DownTrainListAdapter.setOnClickListener, OnGetSuggestionResultListener {

    @BindView(R.id.down_back)
    ImageView downBack;
    @BindView(R.id.search_down_poi)
    EditText searchDownPoi;
    @BindView(R.id.down_recyclerview)
    RecyclerView downRecyclerview;
    /**
     * City that every suggestion request is limited to; when the intent carries none,
     * setmSuggestionSearch returns early and no request is ever sent.
     */
    private String locationCity;
    private LinearLayoutManager linearlayout;
    private DownTrainListAdapter downTrainListAdapter;
    /**
     * Start place from the intent, passed on unchanged to CallTaxiActivity as "startaddress".
     */
    private PoiBean onPoiBean;
    /**
     * Passed through to CallTaxiActivity; it is 0 when the intent has no such extra.
     */
    private long appointmentTime;
    private SQLiteHelper sqLiteHelper;
    private SuggestionSearch mSuggestionSearch = null;
    private List<PoiBean> poilist = new ArrayList<>();
    /**
     * Passed to the adapter on each refresh: it is 1 until setmSuggestionSearch sends its first
     * request and 0 after that, and it never goes back to 1.
     */
    private int isFirst = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_downtrain);
        ButterKnife.bind(this);
        locationCity = getIntent().getStringExtra("locationCity");
        onPoiBean = (PoiBean) getIntent().getSerializableExtra("onPoiBean");
        appointmentTime = getIntent().getLongExtra("appointmentTime", 0);
        initUI();
        initSearch();
    }

    private void initUI() {
        sqLiteHelper = new SQLiteHelper(this);
        searchDownPoi.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    hintKeyBoard();
                    setmSuggestionSearch(searchDownPoi.getText().toString());
                }
                return false;
            }
        });
        //输入后即搜索
        searchDownPoi.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Empty text, such as after deleting the last character, sends no request, so the
                // list keeps its last contents.
                if (!StringUtils.isEmpty(s.toString())) {
                    setmSuggestionSearch(s.toString());
                }

            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            public void afterTextChanged(Editable s) {
            }
        });

        // Saved places fill the list before any search; this list object replaces the field's
        // initial one and is the one given to the adapter.
        poilist = sqLiteHelper.select();
        linearlayout = new WrapContentLinearLayoutManager(this); // 默认vertical
        downRecyclerview.setItemAnimator(new DefaultItemAnimator());// 设置Item改变时的动画效果,defaultAnimator是默认的动画
        downRecyclerview.setLayoutManager(linearlayout); // 设置布局管理器
        downTrainListAdapter = new DownTrainListAdapter(this,poilist, this);// 设置Adapter
        downRecyclerview.setAdapter(downTrainListAdapter);
    }

    private void initSearch() {
        mSuggestionSearch = SuggestionSearch.newInstance();
        mSuggestionSearch.setOnGetSuggestionResultListener(this);
    }

    /**
     * Created while the activity is constructed on the main thread, so changeData runs there
     * whichever thread a search answer arrives on; only what == 1 is ever sent.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                downTrainListAdapter.changeData(poilist,isFirst);
            }
            return false;
        }
    });

    @Override
    public void detail(int position) {
        // The place is saved only when a lookup by its name finds nothing, so picking the same
        // name twice keeps one saved row.
        if (StringUtils.isBlank(sqLiteHelper.query(new String[]{poilist.get(position).poiname}))) {
            sqLiteHelper.insert(poilist.get(position));
        }
        Intent classIntent = new Intent(this, CallTaxiActivity.class);
        classIntent.putExtra("appointmentTime", appointmentTime);
        classIntent.putExtra("orderserial", "");
        Bundle bundle = new Bundle();
        bundle.putSerializable("startaddress", onPoiBean);
        bundle.putSerializable("endaddress", poilist.get(position));
        classIntent.putExtras(bundle);
        startActivity(classIntent);
        // Finished here, so going back from the taxi screen skips this one.
        finish();
    }

    @OnClick(R.id.down_back)
    public void onViewClicked() {
        finish();
    }

    @Override
    public void onGetSuggestionResult(SuggestionResult suggestionResult) {
        // Cleared when the answer comes, so the list holds this answer alone even when answers to
        // earlier keywords (typed before it) came in between.
        poilist.clear();
        if (suggestionResult == null
                || suggestionResult.getAllSuggestions() == null) {
            // Refreshes even on failure so the cleared list is shown as empty rather than stale.
            mHandler.sendEmptyMessage(1);

            Toast.makeText(this,
                    "换个姿势搜索一下!", Toast.LENGTH_SHORT)
                    .show();
            return;
        }
        // Each kept row takes its index in the full suggestion list as id, so ids can skip:
        // suggestions [A with point, null, C without point, D with point] give rows A with id 0
        // and D with id 3.
        for (int i = 0; i < suggestionResult.getAllSuggestions().size(); i++) {
            if (suggestionResult.getAllSuggestions().get(i) == null) {
                continue;
            }
            PoiBean poiBean=new PoiBean();
            poiBean.id=i;
            poiBean.poiname = suggestionResult.getAllSuggestions().get(i).key;
            // The address joins city, district and key with no separator: city "X", district "Y"
            // and key "Z" give "XYZ".
            poiBean.address=suggestionResult.getAllSuggestions().get(i).city+suggestionResult.getAllSuggestions().get(i).district+suggestionResult.getAllSuggestions().get(i).key;
            // A suggestion without coordinates is built but never added to the list.
            if (suggestionResult.getAllSuggestions().get(i).getPt()!=null) {
                poiBean.latitude = suggestionResult.getAllSuggestions().get(i).getPt().latitude;
                poiBean.longitude = suggestionResult.getAllSuggestions().get(i).getPt().longitude;
                poilist.add(poiBean);
            }
        }
        mHandler.sendEmptyMessage(1);
    }

    public void setmSuggestionSearch(String keyword) {
        if (StringUtils.isEmpty(locationCity)) {
            return;
        }
        // Set before the request, so it is 0 on every later refresh, including the one for the
        // answer to this request.
        isFirst=0;
        mSuggestionSearch
                .requestSuggestion((new SuggestionSearchOption()).keyword(keyword)
                        .city(locationCity));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mSuggestionSearch is set in onCreate, so it is not null here.
        mSuggestionSearch.destroy();
    }
}
