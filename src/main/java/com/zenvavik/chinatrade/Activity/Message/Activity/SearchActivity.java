/*
 * Shows a search box and a saved list of past keywords, and opens SearchResultActivity with the
 * chosen keyword under the "SearchResult" extra. onCreate finds the views first and then wires the
 * click listeners, because initListener uses the views found in initmyView. History lives in
 * historyArrlist, which is loaded from the "search" session entry through SPTool as a JSON array
 * and shown by SearchHistoryAdapter. The list is written back as JSON after each addition, and
 * clearing it stores an empty string. A keyword reaches the result screen in one of three ways: a
 * keyboard submit, the search text button, or a tap on a history row.
 */
package com.zenvavik.chinatrade.Activity.Message.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.TextView;

import com.zenvavik.chinatrade.Adapter.SearchHistoryAdapter;
import com.zenvavik.chinatrade.R;
import com.zenvavik.chinatrade.Utils.SPTool;
import com.google.gson.Gson;

import java.util.ArrayList;

public class SearchActivity extends Activity {
    private ImageView backImg;
    private SearchView searchView;
    private RecyclerView searchRecyclview;
    private TextView searchTextview;
    private ImageView searchDeleteImg;
    /**
     * Holds the latest text from onQueryTextChange. It stays null until the user edits the query,
     * so the search text button does nothing before then.
     */
    private String searchString;

    /**
     * Starts empty and is replaced in initmyView when the "search" entry holds stored JSON.
     */
    private ArrayList<String> historyArrlist=new ArrayList<>();
    private SearchHistoryAdapter searchHistoryAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR only exists from API 23 (M), hence the version check;
        // the flag makes the status bar draw dark icons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR); // 需要设置这个 flag
        }

        // The views must be found before initListener attaches click handlers to them.
        initmyView();

        initListener();
    }


    private void initmyView(){
        backImg= (ImageView) findViewById(R.id.back_image);
        searchView= (SearchView) findViewById(R.id.search_view);
        searchTextview= (TextView) findViewById(R.id.search_textview);
        searchDeleteImg= (ImageView) findViewById(R.id.search_delete);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            private String TAG=getClass().getSimpleName();

            @Override
            public boolean onQueryTextSubmit(String s) {
                Log.d(TAG, "输入内容 = "+s);
                if(searchView!=null){
                    //得到输入管理对象
                    InputMethodManager imm = (InputMethodManager) SearchActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if(imm!=null){
                        //这将让键盘在所有的情况下都被隐藏，但是一般我们在点击搜索按钮后，输入法都会乖乖的自动隐藏的。
                        imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);

                        if(historyArrlist!=null){
                            historyArrlist.add(s);
                            // The full list is serialized again on each addition, so the stored
                            // value is the complete history. Duplicates are kept, e.g. submitting
                            // "tea" twice stores ["tea","tea"].
                            SPTool.addSessionMap("search",new Gson().toJson(historyArrlist));
                            searchHistoryAdapter.notifyDataSetChanged();
                        }
                        Intent intent=new Intent(SearchActivity.this,SearchResultActivity.class);
                        intent.putExtra("SearchResult",s);
                        startActivity(intent);
                    }
                    searchView.clearFocus();
                }
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                searchString=newText;
                return false;
            }
        });

        // Parses only when something is stored. After a clear the entry is an empty string, so the
        // empty list from the field initializer is kept.
        if(!TextUtils.isEmpty(SPTool.getSessionValue("search"))){
            Gson gson=new Gson();
            // Given the raw ArrayList class, Gson builds the list from the JSON array, and string
            // entries come back as String values.
            historyArrlist=gson.fromJson(SPTool.getSessionValue("search"),ArrayList.class);
        }
        searchRecyclview= (RecyclerView) findViewById(R.id.search_history_recycleview);
        searchHistoryAdapter=new SearchHistoryAdapter(SearchActivity.this,historyArrlist);
        LinearLayoutManager manager=new LinearLayoutManager(SearchActivity.this,LinearLayoutManager.VERTICAL,false);
        searchRecyclview.setLayoutManager(manager);
        searchRecyclview.setAdapter(searchHistoryAdapter);
        final DividerItemDecoration itemDecoration=new DividerItemDecoration(this,DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(getResources().getDrawable(R.drawable.divider_recyclerview_zc));
        searchRecyclview.addItemDecoration(itemDecoration);
        // Tapping a history row opens results for that keyword without adding it to history again.
        searchHistoryAdapter.setOnItemClickListener((view, keyword) -> {
            Intent intent=new Intent(SearchActivity.this,SearchResultActivity.class);
            intent.putExtra("SearchResult",keyword);
            startActivity(intent);
        });
   }

    /**
     * Asks for confirmation before wiping history. On confirm, the in-memory list is emptied and
     * the stored entry is set to an empty string, which initmyView treats as no history on the
     * next launch.
     */
    public void tipClick(){
        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        builder.setTitle("是否清除历史记录?");
        builder.setPositiveButton("确定", (dialog, which) -> {
            if(historyArrlist!=null){
                historyArrlist.clear();
                SPTool.addSessionMap("search","");
                searchHistoryAdapter.notifyDataSetChanged();
            }
            dialog.dismiss();
        });
        // Cancel only closes the dialog and leaves history unchanged.
        builder.setNegativeButton("取消", (dialog, which) -> {
            //do nothing

        });
        AlertDialog alertdialog=builder.create();
        alertdialog.show();
    }

    private void initListener(){
        backImg.setOnClickListener(view ->{
            finish();
        });

        // The search text button repeats the keyboard submit using the last text from
        // onQueryTextChange, but leaves the keyboard and focus alone.
        searchTextview.setOnClickListener(view -> {
            if(searchString!=null){
                if(historyArrlist!=null){
                    historyArrlist.add(searchString);
                    Gson gson=new Gson();
                    SPTool.addSessionMap("search",gson.toJson(historyArrlist));
                    searchHistoryAdapter.notifyDataSetChanged();
                }
                Intent intent=new Intent(SearchActivity.this,SearchResultActivity.class);
                intent.putExtra("SearchResult",searchString);
                startActivity(intent);
            }
        });

        searchDeleteImg.setOnClickListener(view -> tipClick());
    }



}
