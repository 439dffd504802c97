/*
 * Fetches the signed-in user's car list with GetCarTypePost and tags each entry with a letter
 * taken from its title. It then sorts the list by that letter and shows it in a RecyclerView next
 * to a SideBarView. onCreate creates the parser and layout manager before it calls execute, and
 * the success callback builds the adapter and both listeners, since the list exists only then.
 * Touching a letter scrolls to that group, and tapping a row opens CarActivity for that entry.
 */
package com.lc.zhonghuanshangmao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lc.zhonghuanshangmao.BaseApplication;
import com.lc.zhonghuanshangmao.R;
import com.lc.zhonghuanshangmao.adapter.CarBrandTestAdapter;
import com.lc.zhonghuanshangmao.conn.GetCarTypePost;
import com.lc.zhonghuanshangmao.widget.CharacterParser;
import com.lc.zhonghuanshangmao.widget.SideBarView;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ChoiceCarActivity extends BaseActivity implements View.OnClickListener {

    @BoundView(isClick = true, value = R.id.ll_finsh)
    private LinearLayout ll_finsh;

    @BoundView(R.id.tv_titlte)
    private TextView tv_title;

    @BoundView(R.id.select_brand_side_bar)
    private SideBarView select_brand_side_bar;

    @BoundView(R.id.select_brand_rv)
    private RecyclerView select_brand_rv;

    @BoundView(R.id.tv_select_letter)
    private TextView tv_select_letter;

    private CarBrandTestAdapter carBrandAdapter;
    private CharacterParser characterParser;
    private CarBrandTestAdapter carBrandAdapter1;
    private List<GetCarTypePost.Info> testBeenlist;
    private LinearLayoutManager linearLayoutManager;

    /**
     * The callback is built with the activity but runs only after execute() in onCreate, so
     * characterParser and linearLayoutManager are already set when it reads them.
     */
    private GetCarTypePost getCarTypePost = new GetCarTypePost(new AsyCallBack<List<GetCarTypePost.Info>>() {

        @Override
        public void onSuccess(String toast, int type, List<GetCarTypePost.Info> infos) throws Exception {
            super.onSuccess(toast, type, infos);

            // filledData writes the letter into the same Info objects it is given, so the sort
            // below orders the server's entries in place of copies.
            testBeenlist = filledData(infos);
            // String.compareTo puts "#" (0x23) before "A" (0x41), so unmatched titles head the
            // list; Collections.sort is stable, so entries with the same letter keep the server's
            // order.
            Collections.sort(testBeenlist, new Comparator<GetCarTypePost.Info>() {
                @Override
                public int compare(GetCarTypePost.Info lhs, GetCarTypePost.Info rhs) {
                    return lhs.letter.compareTo(rhs.letter);
                }
            });
            // A new adapter replaces the old one on every successful response; the letter listener
            // below always reads from this latest one.
            carBrandAdapter1 = new CarBrandTestAdapter(ChoiceCarActivity.this, testBeenlist);
            select_brand_rv.setAdapter(carBrandAdapter1);
            carBrandAdapter1.setOnItemClickListener(new CarBrandTestAdapter.OnItemClickListener() {
                @Override
                public void Click(View v, int position) {
                    Intent intent = new Intent(ChoiceCarActivity.this, CarActivity.class);

                    // The numeric id is turned into a String by concatenation, so CarActivity
                    // reads "parent_id" as a string extra.
                    intent.putExtra("parent_id", testBeenlist.get(position).id + "");

                    startActivity(intent);
                    // Asks BaseApplication to finish any open AddAiCarActivity right after
                    // starting CarActivity.
                    BaseApplication.INSTANCE.finishActivity(AddAiCarActivity.class);
                }
            });
            select_brand_side_bar.setOnLetterTouchListener(new SideBarView.OnLetterTouchListener() {
                @Override
                public void onLetterTouch(String letter, int position) {
                    tv_select_letter.setVisibility(View.VISIBLE);
                    tv_select_letter.setText(letter);
                    // The adapter's list is the sorted testBeenlist, so the first index with the
                    // touched letter is the first row of that group.
                    List<GetCarTypePost.Info> infos = carBrandAdapter1.getList();
                    for (int i = 0; i < infos.size(); i++) {
                        try {
                            GetCarTypePost.Info info = infos.get(i);


                            // The first matching row goes to the top of the list.
                            if (info.letter.equals(letter)) {
                                linearLayoutManager.scrollToPositionWithOffset(i, 0);
                                break;
                            }
                        } catch (Exception e) {
                        }
                    }
                }

                @Override
                public void onActionUp() {
                    // The big letter overlay shows only while a finger is on the side bar.
                    tv_select_letter.setVisibility(View.GONE);
                }
            });
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehicle_type);

        tv_title.setText("选择车款");
        characterParser = CharacterParser.getInstance();
        linearLayoutManager = new LinearLayoutManager(this);
        select_brand_rv.setLayoutManager(linearLayoutManager);


        getCarTypePost.user_id = BaseApplication.BasePreferences.getUid();
        getCarTypePost.execute();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_finsh:
                finish();
                break;
        }
    }

    /**
     * Sets each entry's letter to the upper-cased first character of
     * characterParser.getSelling(title), or "#" when that character is not A to Z; for example, a
     * result starting with "b" gives "B", one starting with "3" gives "#".
     */
    private List<GetCarTypePost.Info> filledData(List<GetCarTypePost.Info> data) {
        List<GetCarTypePost.Info> mSortList = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            GetCarTypePost.Info sortModel = data.get(i);
            String pinyin = characterParser.getSelling(data.get(i).title);
            String sortString = pinyin.substring(0, 1).toUpperCase();
            // matches() needs the whole one-character string to be a letter from A to Z.
            if (sortString.matches("[A-Z]")) {
                sortModel.letter = sortString.toUpperCase();
            } else {
                sortModel.letter = "#";
            }
            mSortList.add(sortModel);
        }
        return mSortList;

    }
}
