/*
 * Shows a paged list of used cars and lets the user narrow it by brand, series and price through
 * three popups. One BugindexPost object carries the filters (id, two_id, start_money, end_money)
 * and the page number. Handlers that change the list edit some of those fields and call execute,
 * with type 0 for a fresh first page and 1 for the next page. Each list reply replaces the brand
 * and price data the popups show, updates the paging bounds and closes any open popup. Picking a
 * brand fetches that brand's series with GettwotypelistPost and opens the series popup, so a
 * series can only follow a brand.
 */
package com.lc.zhonghuanshangmao.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lc.zhonghuanshangmao.R;
import com.lc.zhonghuanshangmao.activity.SellCarActivity;
import com.lc.zhonghuanshangmao.activity.UsedCarDetailsActivity;
import com.lc.zhonghuanshangmao.adapter.MoneyAdapter;
import com.lc.zhonghuanshangmao.adapter.TestAdapter;
import com.lc.zhonghuanshangmao.adapter.UsedCarAdapter;
import com.lc.zhonghuanshangmao.adapter.UsedcarTestAdapter;
import com.lc.zhonghuanshangmao.conn.BugindexPost;
import com.lc.zhonghuanshangmao.conn.GettwotypelistPost;
import com.lc.zhonghuanshangmao.utils.Utilss;
import com.lc.zhonghuanshangmao.widget.CharacterParser;
import com.lc.zhonghuanshangmao.widget.SideBarView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;
import com.fenrilio.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class UsedCarFragment extends BaseFragment implements View.OnClickListener {
    private ImageView iv_brand,iv_money,iv_car;
    private TextView tv_brand,tv_car,tv_money;
    /**
     * Holds either the brand popup or the price popup, whichever was opened last, since both
     * builders assign it.
     */
    private PopupWindow popWindow;
    /**
     * The series popup, built anew by each showpopcar call.
     */
    private PopupWindow popWindowcar;
    private SideBarView select_brand_side_bar;
    private TextView tv_select_letter;
    private CharacterParser characterParser;
    private LinearLayoutManager linearLayoutManager;
    private XRecyclerView recyclerView_brand;
    private XRecyclerView recyclerView_car;
    private XRecyclerView recyclerView_money;
    private View view_1;
    private TestAdapter brandAdapter;
    /**
     * The same brand objects as top_car_type_list with their letter filled in, sorted by letter;
     * brand clicks index into this list.
     */
    private List<BugindexPost.Top_car_type> sortedBrandList;
    private View header;
    private XRecyclerView xRecyclerView;
    private RecyclerView recyclerView;
    /**
     * Series from the latest GettwotypelistPost reply; series clicks index into it.
     */
    private List<GettwotypelistPost.Info> gettwotypelist;
    private  UsedcarTestAdapter usedcarTestAdapter;
    /**
     * Id of the brand picked last. Series requests and the series popup's reset row both send it
     * as the list's brand filter.
     */
    private int carBrandid;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; showRecycler then wires the header and sends the first list
        // request.
        View view = View.inflate(getActivity(), R.layout.fragment_usedcar, null);
        showRecycler(view);
        return view;
    }

    /**
     * bugindexPost can be used here because it is a field initializer, which runs when the
     * fragment object is built, before onCreateView.
     */
    public void showRecycler(View view) {
        ImageView iv_buycar =  view.findViewById(R.id.iv_buycar);
        view_1 = view.findViewById(R.id.view_1);
        ImageView iv_sellcar = view.findViewById(R.id.iv_sellcar);
        LinearLayout ll_brand = view.findViewById(R.id.ll_brand);
        LinearLayout ll_car = view.findViewById(R.id.ll_car);
        LinearLayout ll_money = view.findViewById(R.id.ll_money);
        tv_brand = view.findViewById(R.id.tv_brand);
        iv_brand = view.findViewById(R.id.iv_brand);
        tv_car = view.findViewById(R.id.tv_car);
        iv_car = view.findViewById(R.id.iv_car);
        tv_money = view.findViewById(R.id.tv_money);
        iv_money= view.findViewById(R.id.iv_money);
        iv_buycar.setOnClickListener(this);
        iv_sellcar.setOnClickListener(this);
        ll_money.setOnClickListener(this);
        ll_car.setOnClickListener(this);
        ll_brand.setOnClickListener(this);
        xRecyclerView = view.findViewById(R.id.xrecyclerView);
        xRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh restores the default labels and clears every filter, unlike the popups'
                // reset rows, which each clear only their own filter.
                tv_money.setText("价格");
                tv_brand.setText("品牌");
                tv_car.setText("车系");
                bugindexPost.page = "1";
                bugindexPost.id = "";
                bugindexPost.two_id = "";
                bugindexPost.end_money = "";
                bugindexPost.start_money = "";
                bugindexPost.execute(0);
            }

            @Override
            public void onLoadMore() {
                // current_page is raised before the check and stays raised in the else branch
                // until the next reply overwrites it. Example: current_page 3 and last_page 3 give
                // 4, which fails the check, so only the toast shows and no request is sent.
                current_page++;
                if (current_page <= last_page) {
                    // Only the page changes: the brand, series and price filters stay as sent.
                    bugindexPost.page =  ""+current_page;
                    bugindexPost.execute(1);
                } else {
                    UtilToast.show("暂无更多数据");
                    xRecyclerView.loadMoreComplete();
                    xRecyclerView.refreshComplete();
                }
            }
        });
        // The adapter keeps a reference to dataList, and replies change that list in place before
        // notifyDataSetChanged. The field must therefore not be reassigned.
        usedCarAdapter = new UsedCarAdapter(dataList, getContext());
        xRecyclerView.setAdapter(usedCarAdapter);
        usedCarAdapter.setOnItemClickListener(new UsedCarAdapter.OnItemClickListener() {
            @Override
            public void Click(View view, int pos) {
                // pos indexes dataList directly, and the id is sent as a String extra.
                Intent intent =  new Intent(getActivity(), UsedCarDetailsActivity.class);
                intent.putExtra("title",dataList.get(pos).sell_title);
                intent.putExtra("id",""+ dataList.get(pos).id);
                startActivity(intent);
            }
        });
        // Same request as onRefresh but without resetting the labels: first page, no filters.
        bugindexPost.page = "1";
        bugindexPost.id = "";
        bugindexPost.two_id = "";
        bugindexPost.end_money = "";
        bugindexPost.start_money = "";
        bugindexPost.execute(0);
    }


    private UsedCarAdapter usedCarAdapter;
    /**
     * One handler serves every list request: the first load, refresh, load-more and each filter
     * choice.
     */
    private BugindexPost bugindexPost = new BugindexPost(new AsyCallBack<BugindexPost.Info>() {
        @Override
        public void onSuccess(String toast, int type, BugindexPost.Info info) throws Exception {
            super.onSuccess(toast, type, info);

            // Type 0 replaces the list and any other type appends to it: filter changes send 0,
            // only load-more sends 1.
            if (type == 0){
                dataList.clear();
            }

            dataList.addAll(info.usedList.dataList);
            // Both lists are replaced on every reply, so the next brand or price popup shows what
            // the latest reply sent.
            top_car_type_list = info.top_car_type_list;
            price_list = info.price_list;
            // Paging bounds come from the server. This also undoes the extra increment that
            // onLoadMore makes past the last page.
            last_page = info.usedList.last_page;
            current_page = info.usedList.current_page;
            Log.e("fyn", "last_page:" + last_page);
            Log.e("fyn", "total:" + info.usedList.total);

            usedCarAdapter.notifyDataSetChanged();
            // A series or price pick leaves its popup open until this success. On failure only the
            // toast shows and the popup stays open.
            if (popWindow !=null)
                popWindow.dismiss();
            if (popWindowcar !=null)
                popWindowcar.dismiss();
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
            UtilToast.show(toast);
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            // One handler serves both refresh and load-more, so both indicators are stopped.
            xRecyclerView.refreshComplete();
            xRecyclerView.loadMoreComplete();
        }
    });
    /**
     * Series request, sent only from a brand click, with parent_id set to that brand's id.
     */
    private GettwotypelistPost gettwotypelistPost = new GettwotypelistPost(new AsyCallBack<List<GettwotypelistPost.Info>>() {
        @Override
        public void onSuccess(String toast, int type, List<GettwotypelistPost.Info> infos) throws Exception {
            super.onSuccess(toast, type, infos);
            // popWindow may hold the brand popup or the price popup; whichever it is gets closed
            // when the series arrive.
            if (popWindow !=null)
                popWindow.dismiss();
         gettwotypelist = infos;
            // Each reply builds a new adapter in recyclerView_car. The brand click sets that field
            // through showpopcar right after calling execute, so the rows appear in that popup
            // when the reply arrives after showpopcar has run.
            usedcarTestAdapter= new UsedcarTestAdapter(getContext(),gettwotypelist);
            recyclerView_car.setAdapter(usedcarTestAdapter);
            usedcarTestAdapter.setOnItemClickListener(new UsedcarTestAdapter.OnItemClickListener() {
                @Override
                public void Click(View view, int pos) {
                    tv_car.setText(gettwotypelist.get(pos).title);

                    // A series pick sends the stored brand id with the series id and leaves the
                    // price filter as it was.
                    int two_id = gettwotypelist.get(pos).two_id;
                    bugindexPost.page = "1";
                    bugindexPost.id = carBrandid+"";
                    bugindexPost.two_id = two_id+"";
                    bugindexPost.execute(0);
                }
            });
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
            UtilToast.show(toast);
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            // The main list's indicators are stopped here as well, even though this request does
            // not load the list.
            xRecyclerView.refreshComplete();
            xRecyclerView.loadMoreComplete();
        }
    });
    /**
     * Rows shown by usedCarAdapter: cleared by type 0 replies and extended by the others.
     */
    private List<BugindexPost.Data> dataList = new ArrayList<>();
    // Empty until the first list reply, so the brand and price popups open empty before it.
    private List<BugindexPost.Top_car_type> top_car_type_list = new ArrayList<>();
    private List<BugindexPost.Price> price_list = new ArrayList<>();
    private int page = 1;
    /**
     * Page of the latest reply, raised by onLoadMore before each next-page request.
     */
    private int current_page = 1;
    /**
     * Last page as reported by the server. It is 0 until the first reply arrives, so onLoadMore
     * sends nothing before then.
     */
    private int last_page;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_buycar:
                // The popup opens only when Utilss.isFastClick() returns true. Both the buy button
                // and the brand header lead to the brand popup.
                if (Utilss.isFastClick()) {
                    ShowPopBrand();
                }
                break;
            case R.id.iv_sellcar:
                startActivity(new Intent(getActivity(), SellCarActivity.class));
                break;
            case R.id.ll_brand:
                if (Utilss.isFastClick()) {
                    ShowPopBrand();
                }
                // brandblack is called outside the isFastClick check, so the highlight is set even
                // when no popup opens.
                brandblack();
                break;
            case R.id.ll_car:
                // The series header never opens a popup; it only shows a toast asking for a brand
                // first. The series popup opens only from a brand pick.
                UtilToast.show("请先选择品牌");
                break;
            case R.id.ll_money:
                // The price highlight is set inline here, since no helper method sets it.
                tv_car.setTextColor(Color.parseColor("#333333"));
                tv_money.setTextColor(Color.parseColor("#5ec2cd"));
                iv_brand.setImageResource(R.mipmap.xiajiant);
                iv_car.setImageResource(R.mipmap.xiajiant);
                iv_money.setImageResource(R.mipmap.shangjt);
                if (Utilss.isFastClick()) {
                    showpopmoney();
                }
                break;

        }
    }
    /**
     * Series and price text return to grey and all three arrows point down. Every popup's dismiss
     * listener calls it. None of the three highlight methods changes tv_brand's colour.
     */
    public void black(){
        tv_car.setTextColor(Color.parseColor("#333333"));
        tv_money.setTextColor(Color.parseColor("#333333"));
        iv_brand.setImageResource(R.mipmap.xiajiant);
        iv_car.setImageResource(R.mipmap.xiajiant);
        iv_money.setImageResource(R.mipmap.xiajiant);
    }

    /**
     * Highlights the series text and turns its arrow up, with the other two filters neutral.
     */
    public void carblack(){
        tv_car.setTextColor(Color.parseColor("#5ec2cd"));
        tv_money.setTextColor(Color.parseColor("#333333"));
        iv_brand.setImageResource(R.mipmap.xiajiant);
        iv_car.setImageResource(R.mipmap.shangjt);
        iv_money.setImageResource(R.mipmap.xiajiant);
    }
    /**
     * Turns only the brand arrow up; the series and price text go grey.
     */
    public void brandblack(){
        tv_car.setTextColor(Color.parseColor("#333333"));
        tv_money.setTextColor(Color.parseColor("#333333"));
        iv_brand.setImageResource(R.mipmap.shangjt);
        iv_car.setImageResource(R.mipmap.xiajiant);
        iv_money.setImageResource(R.mipmap.xiajiant);
    }
    /**
     * Builds a new brand popup on each call and stores it in popWindow. Its rows are
     * top_car_type_list from the latest list reply, grouped by letter for the side bar. Before the
     * first reply that list is empty.
     */
    public void ShowPopBrand() {
        View pop_brand = LayoutInflater.from(getContext()).inflate(R.layout.pop_brand, null);
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) pop_brand);
        recyclerView_brand = pop_brand.findViewById(R.id.recyclerView);
        select_brand_side_bar = pop_brand.findViewById(R.id.select_brand_side_bar);
        tv_select_letter = pop_brand.findViewById(R.id.tv_select_letter);
        recyclerView_brand.setLoadingMoreEnabled(false);
        recyclerView_brand.setPullRefreshEnabled(false);
        TextView tv_buxian =  pop_brand.findViewById(R.id.tv_brand);
        tv_buxian.setText("品牌");
        tv_buxian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The reset row clears the brand and series filters but keeps the price range, and
                // starts again at page 1.
                tv_brand.setText("品牌");
                tv_car.setText("车系");
                bugindexPost.page = "1";
                bugindexPost.id = "";
                bugindexPost.two_id ="";
                bugindexPost.execute(0);
                popWindow.dismiss();
            }
        });
        // The popup is focusable and has a transparent background, and is shown at the left edge
        // of the activity's decor view.
        popWindow = new PopupWindow(pop_brand);
        popWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(false);
        popWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popWindow.setAnimationStyle(R.style.PopupAnimation);
        popWindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.LEFT, 0, 0);
        // Alpha is set to 1f both when the popup opens and when it closes, so the window behind is
        // never dimmed.
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = 1f;
        getActivity().getWindow().setAttributes(lp);
        //添加pop窗口关闭事件
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // However the popup closes, this restores full opacity and resets the header
                // through black().
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 1f;
                getActivity().getWindow().setAttributes(lp);
                black();
            }
        });

        characterParser = CharacterParser.getInstance();
        linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView_brand.setLayoutManager(linearLayoutManager);
        // filledData writes the letter into the objects shared with top_car_type_list, then
        // returns a new list. Sorting that new list leaves the source order as it is.
        sortedBrandList = filledData(top_car_type_list);
        // String comparison puts "#" before "A", since its character code is lower.
        // Collections.sort is stable, so brands with the same letter keep the server's order.
        // Example: letters B, #, A, B become #, A, B, B.
        Collections.sort(sortedBrandList, new Comparator<BugindexPost.Top_car_type>() {
            @Override
            public int compare(BugindexPost.Top_car_type model, BugindexPost.Top_car_type t1) {
                return model.letter.compareTo(t1.letter);
            }
        });
        Log.e("fyn","wei排序:"+ top_car_type_list);
        Log.e("fyn","排序:"+ sortedBrandList);
        brandAdapter = new TestAdapter(getContext(), sortedBrandList);
        select_brand_side_bar.setOnLetterTouchListener(new SideBarView.OnLetterTouchListener() {
            @Override
            public void onLetterTouch(String letter, int position) {
                tv_select_letter.setVisibility(View.VISIBLE);
                tv_select_letter.setText(letter);
                // Searches the adapter's list, which is sortedBrandList. The position
                // therefore matches a row in recyclerView_brand.
                List<BugindexPost.Top_car_type> list = brandAdapter.getList();
                // The scan stops at the first match. Example: with sorted letters #, A, B, B,
                // touching "B" scrolls to index 2. If no brand has the letter, only the bubble
                // shows and nothing scrolls.
                for (int i = 0; i < list.size(); i++) {
                    try {
                        BugindexPost.Top_car_type info = list.get(i);
                        if (info.letter.equals(letter)) {
                            // linearLayoutManager is a single field that showpopcar reassigns.
                            // This call uses whichever manager the field holds when the letter is
                            // touched. The first brand of the letter goes to the top.
                            linearLayoutManager.scrollToPositionWithOffset(i, 0);
                            break;
                        }
                    } catch (Exception e) {
                    }
                }
            }

            @Override
            public void onActionUp() {
                tv_select_letter.setVisibility(View.GONE);
            }
        });
        recyclerView_brand.setAdapter(brandAdapter);
        brandAdapter.setOnItemClickListener(new TestAdapter.OnItemClickListener() {
            @Override
            public void Click(View view, int pos) {
                // pos indexes sortedBrandList, the list the adapter was built from.
                tv_brand.setText(sortedBrandList.get(pos).title);
                carBrandid = sortedBrandList.get(pos).id;
                gettwotypelistPost.parent_id = ""+sortedBrandList.get(pos).id;
                // No list request is sent here. The list is filtered by brand only once a series
                // or the series popup's reset row is chosen.
                gettwotypelistPost.execute();

                if (popWindow !=null)
                popWindow.dismiss();

                // The brand popup is closed before the series popup opens, and carblack is called
                // last so that the series filter shows as active.
                showpopcar();
                carblack();
            }
        });

    }
        /**
         * Assigns each brand the upper-cased first character of getSelling(title) if it is A–Z,
         * otherwise "#". Example: a spelling starting with "b" gives "B"; one starting with a
         * digit gives "#". Because of substring(0, 1), getSelling must return at least one
         * character.
         */
        private List<BugindexPost.Top_car_type> filledData (List < BugindexPost.Top_car_type > date) {
        List<BugindexPost.Top_car_type> mSortList = new ArrayList<>();
        for (int i = 0; i < date.size(); i++) {
            BugindexPost.Top_car_type sortModel = date.get(i);
            String sortString = characterParser.getSelling(date.get(i).title).substring(0, 1).toUpperCase();
            if (sortString.matches("[A-Z]")) {
                sortModel.letter = sortString;
            } else {
                sortModel.letter = "#";
            }
            mSortList.add(sortModel);
        }
        return mSortList;
    }
    /**
     * Builds the series popup with no adapter; the GettwotypelistPost reply fills it. Stored in
     * popWindowcar, so list replies can close it.
     */
    public void showpopcar() {
        View popView = LayoutInflater.from(getContext()).inflate(R.layout.pop_car, null);
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) popView);
        recyclerView_car = popView.findViewById(R.id.recyclerView);
        recyclerView_car.setLoadingMoreEnabled(false);
        recyclerView_car.setPullRefreshEnabled(false);
        TextView tv_buxian =  popView.findViewById(R.id.tv_brand);
        tv_buxian.setText("车系");
        tv_buxian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tv_car.setText("车系");
                bugindexPost.page = "1";
                // The reset row keeps the brand and clears only the series, so the list shows
                // every series of carBrandid.
                bugindexPost.id = carBrandid+"";
                bugindexPost.two_id ="";
                bugindexPost.execute(0);
                popWindowcar.dismiss();
            }
        });
        // Unlike the brand popup, this one uses MATCH_PARENT height.
        popWindowcar = new PopupWindow(popView);
        popWindowcar.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popWindowcar.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popWindowcar.setFocusable(true);
        popWindowcar.setOutsideTouchable(false);
        popWindowcar.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popWindowcar.setAnimationStyle(R.style.PopupAnimation);
        popWindowcar.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.LEFT, 0, 0);
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = 1f;
        getActivity().getWindow().setAttributes(lp);
        //添加pop窗口关闭事件
        popWindowcar.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 1f;
                getActivity().getWindow().setAttributes(lp);
                black();
            }
        });
        // Replaces the shared linearLayoutManager, which the brand side bar also scrolls with.
        linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView_car.setLayoutManager(linearLayoutManager);
}
    /**
     * Builds the price popup in popWindow, replacing any brand popup reference held there. Its
     * rows are price_list from the latest list reply.
     */
    public void showpopmoney() {
        View popView = LayoutInflater.from(getContext()).inflate(R.layout.pop_money, null);
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) popView);
        recyclerView_money =  popView.findViewById(R.id.recyclerView);
        recyclerView_money.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView_money.setLoadingMoreEnabled(false);
        recyclerView_money.setPullRefreshEnabled(false);

        popWindow = new PopupWindow(popView);
        popWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(false);
        TextView tv_buxian =  popView.findViewById(R.id.tv_brand);
        tv_buxian.setText("价格");
        tv_buxian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears only the price range, keeping the brand and series filters, and starts
                // again at page 1.
                tv_money.setText("价格");
                bugindexPost.page = "1";
                bugindexPost.end_money = "";
                bugindexPost.start_money = "";
                bugindexPost.execute(0);
                popWindow.dismiss();
            }
        });
        popWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popWindow.setAnimationStyle(R.style.PopupAnimation);
        popWindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.LEFT, 0, 0);
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = 1f;
        getActivity().getWindow().setAttributes(lp);
        //添加pop窗口关闭事件
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 1f;
                getActivity().getWindow().setAttributes(lp);
                black();
            }
        });

        // The adapter gets the price_list that is current when the popup opens.
        MoneyAdapter moneyAdapter = new MoneyAdapter(price_list, getContext());
        recyclerView_money.setAdapter(moneyAdapter);
        moneyAdapter.setOnItemClickListener(new MoneyAdapter.OnItemClickListener() {
            @Override
            public void Click(View view, int pos) {
                // The label joins the two bounds as sent. Example: start_money "5" and end_money
                // "10" give "5-10".
                tv_money.setText(price_list.get(pos).start_money + "-" + price_list.get(pos).end_money);
                bugindexPost.page = "1";
                bugindexPost.start_money = price_list.get(pos).start_money;
                bugindexPost.end_money = price_list.get(pos).end_money;
                // The popup stays open here; bugindexPost's onSuccess closes it once the list
                // reply succeeds.
                bugindexPost.execute(0);
            }
        });

    }
}
