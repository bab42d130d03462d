/*
 * Lets the user pick a start place and returns it to the calling activity. When the intent carries
 * positive coordinates, a Baidu nearby search within 1000 m of them fills the list at once. After
 * that, typing or pressing search sends suggestion requests limited to the intent's city, and each
 * answer replaces the list. Both kinds of answer build PoiBean rows in the shared poilist, skip
 * any whose city or district is empty, and post a message so a main-thread Handler refreshes the
 * adapter. Tapping a row sends that PoiBean back with result code 301 and closes the screen.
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

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.drabevia.pleasanttrip.R;
import com.drabevia.pleasanttrip.adapter.OnTrainListAdapter;
import com.drabevia.pleasanttrip.base.BaseActivity;
import com.drabevia.pleasanttrip.bean.PoiBean;
import com.drabevia.pleasanttrip.utils.StringUtils;
import com.drabevia.pleasanttrip.view.WrapContentLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class OnTrainActivity extends BaseActivity implements OnTrainListAdapter.setOnClickListener, OnGetPoiSearchResultListener, OnGetSuggestionResultListener {

    @BindView(R.id.on_back)
    ImageView onBack;
    @BindView(R.id.search_on_poi)
    EditText searchOnPoi;
    @BindView(R.id.on_recyclerview)
    RecyclerView onRecyclerview;
    /**
     * Coordinates from the intent; getDoubleExtra gives 0 when an extra is missing.
     */
    private double lat;
    private double lng;
    private String locationCity;
    private LinearLayoutManager linearlayout;
    private OnTrainListAdapter onTrainListAdapter;
    private PoiSearch mPoiSearch = null;
    private SuggestionSearch mSuggestionSearch = null;
    /**
     * Shared by both search callbacks, the adapter refresh and detail, which indexes it by row
     * position.
     */
    private List<PoiBean> poilist = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_on_train);
        ButterKnife.bind(this);
        locationCity = getIntent().getStringExtra("locationCity");
        lat = getIntent().getDoubleExtra("lat",0);
        lng = getIntent().getDoubleExtra("lng",0);
        initUI();
        initSearch();
        // Both values must be above 0. A missing extra (0) or any zero or negative coordinate
        // skips the nearby search, and the list then stays empty until the user types.
        if (lat>0&&lng>0){
            searchNearbyProcess(lat,lng);
        }
    }

    private void initSearch() {
        mPoiSearch = PoiSearch.newInstance();
        mPoiSearch.setOnGetPoiSearchResultListener(this);
        mSuggestionSearch = SuggestionSearch.newInstance();
        mSuggestionSearch.setOnGetSuggestionResultListener(this);
    }

    private void initUI() {
        searchOnPoi.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    hintKeyBoard();
                    setmSuggestionSearch(searchOnPoi.getText().toString());
                }
                return false;
            }
        });
        //输入后即搜索
        searchOnPoi.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // There is no empty check here: clearing the field calls setmSuggestionSearch with
                // an empty keyword, which shows its toast and sends nothing.
                setmSuggestionSearch(s.toString());
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            public void afterTextChanged(Editable s) {
            }
        });

        linearlayout = new WrapContentLinearLayoutManager(this); // 默认vertical
        onRecyclerview.setItemAnimator(new DefaultItemAnimator());// 设置Item改变时的动画效果,defaultAnimator是默认的动画
        onRecyclerview.setLayoutManager(linearlayout); // 设置布局管理器
        onTrainListAdapter = new OnTrainListAdapter(this, poilist, this);// 设置Adapter
        onRecyclerview.setAdapter(onTrainListAdapter);
    }

    public void searchNearbyProcess(double lat, double lng) {
        // Cleared before the request because onGetPoiResult only appends, so the list then holds
        // this search's places alone.
        poilist.clear();
        // Searches 1000 m around the point with the fixed keyword shown, first page only, since
        // pages count from 0.
        PoiNearbySearchOption nearbySearchOption = new PoiNearbySearchOption().location(new LatLng(lat, lng))
                .radius(1000).keyword("路").pageNum(0);
        mPoiSearch.searchNearby(nearbySearchOption);
    }

    /**
     * Created while the activity is constructed on the main thread, so changeData runs there
     * whichever thread a search answer arrives on; only what == 1 is ever sent.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                onTrainListAdapter.changeData(poilist);
            }
            return false;
        }
    });

    @Override
    public void onGetPoiResult(PoiResult poiResult) {
        // The list was cleared when the search was sent, so this refresh shows it empty.
        if (poiResult == null || poiResult.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
            Toast.makeText(OnTrainActivity.this, "未找到结果", Toast.LENGTH_LONG)
                    .show();
            mHandler.sendEmptyMessage(1);
            return;
        }
        // Any other error code falls through with no refresh and no toast.
        if (poiResult.error == SearchResult.ERRORNO.NO_ERROR) {
            for (int i = 0; i < poiResult.getAllPoi().size(); i++) {
                // Places with an empty city or area are left out, and the rest keep their index in
                // getAllPoi as id. The ids can skip: if the place at index 1 is left out, the ids
                // run 0, 2.
                if (StringUtils.isEmpty(poiResult.getAllPoi().get(i).city)||StringUtils
                        .isEmpty(poiResult.getAllPoi().get(i).area)){continue;}
                PoiBean poiBean = new PoiBean();
                poiBean.id = i;
                poiBean.poiname = poiResult.getAllPoi().get(i).name;
                poiBean.address = poiResult.getAllPoi().get(i).address;
                poiBean.latitude = poiResult.getAllPoi().get(i).location.latitude;
                poiBean.longitude = poiResult.getAllPoi().get(i).location.longitude;
                // City and area go along as the start city and start district of the picked place.
                poiBean.startCity=poiResult.getAllPoi().get(i).city;
                poiBean.startDistrict=poiResult.getAllPoi().get(i).area;
                poilist.add(poiBean);
            }
            mHandler.sendEmptyMessage(1);
        }
    }

    /**
     * Only nearby searches are sent, so the detail and indoor callbacks have nothing to handle.
     */
    @Override
    public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
    }

    @Override
    public void onGetPoiDetailResult(PoiDetailSearchResult poiDetailSearchResult) {

    }

    @Override
    public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

    }

    public void setmSuggestionSearch(String keyword) {
        // Empty input sends no request, so the previous results stay on screen.
        if (StringUtils.isEmpty(keyword)){
            Toast.makeText(this,"请输入关键字!",Toast.LENGTH_SHORT).show();
            return;
        }
        mSuggestionSearch
                .requestSuggestion((new SuggestionSearchOption()).keyword(keyword)
                        .city(locationCity));
    }

    @Override
    public void onGetSuggestionResult(SuggestionResult suggestionResult) {
        // Cleared when the answer comes, so the list holds this answer alone, and the rows shown
        // until then can still be picked.
        poilist.clear();
        if (suggestionResult == null
                || suggestionResult.getAllSuggestions() == null) {
            mHandler.sendEmptyMessage(1);
            Toast.makeText(this,
                    "换个姿势搜索一下!", Toast.LENGTH_SHORT)
                    .show();
            return;
        }
        // A row needs a non-empty city and district and a point, and its id is its index among all
        // suggestions: with [A, B without district, C] the rows are A with id 0 and C with id 2.
        for (int i = 0; i < suggestionResult.getAllSuggestions().size(); i++) {
            if (StringUtils.isEmpty(suggestionResult.getAllSuggestions().get(i).city)||StringUtils
                    .isEmpty(suggestionResult.getAllSuggestions().get(i).district)){continue;}
            PoiBean poiBean = new PoiBean();
            poiBean.id = i;
            poiBean.poiname = suggestionResult.getAllSuggestions().get(i).key;
            // The address joins city, district and key with no separator: city "X", district "Y"
            // and key "Z" give "XYZ".
            poiBean.address = suggestionResult.getAllSuggestions().get(i).city + suggestionResult.getAllSuggestions().get(i).district + suggestionResult.getAllSuggestions().get(i).key;
            poiBean.startCity = suggestionResult.getAllSuggestions().get(i).city;
            poiBean.startDistrict = suggestionResult.getAllSuggestions().get(i).district;
            // A suggestion without coordinates is built but never added to the list.
            if (suggestionResult.getAllSuggestions().get(i).getPt() != null) {
                poiBean.latitude = suggestionResult.getAllSuggestions().get(i).getPt().latitude;
                poiBean.longitude = suggestionResult.getAllSuggestions().get(i).getPt().longitude;
                poilist.add(poiBean);
            }
        }
        mHandler.sendEmptyMessage(1);
    }

    @OnClick(R.id.on_back)
    public void onViewClicked() {
        finish();
    }

    @Override
    public void detail(int position) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("address", poilist.get(position));
        intent.putExtras(bundle);
        // The caller gets the chosen PoiBean under "address" with result code 301.
        setResult(301, intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Both searches are destroyed before super.onDestroy; both were created in onCreate, so
        // neither is null here.
        mPoiSearch.destroy();
        mSuggestionSearch.destroy();
        super.onDestroy();
    }
}
