/*
 * Lists stored messages from the local database and lets the user delete one by long press.
 * onCreate reads every User row through BaseApplication.userDao, reverses the order, and attaches
 * a MessageAdapter only when rows exist. A long press opens a confirm popup from pop_news_empty.
 * Confirming deletes the row from the database and from the in-memory list, then refreshes the
 * adapter. Closing the popup by either button resets the background through blurredBackground(1f).
 */
package com.lc.zhonghuanshangmao.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lc.zhonghuanshangmao.BaseApplication;
import com.lc.zhonghuanshangmao.R;
import com.lc.zhonghuanshangmao.adapter.MessageAdapter;
import com.lc.zhonghuanshangmao.db.User;
import com.lc.zhonghuanshangmao.utils.Utilss;
import com.fenrilio.helper.bound.BoundView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MessageActivity extends BaseActivity implements View.OnClickListener {
    @BoundView(R.id.tv_titlte)
    private TextView tv_title;
    @BoundView(isClick = true,value = R.id.ll_finsh)
    private LinearLayout ll_finsh;
    @BoundView(R.id.rv_message)
    private RecyclerView rv_message;
    private MessageAdapter messageAdapter;
   /**
    * Backing list shared with the adapter. Deletes remove from it, so the adapter sees the change
    * on notifyDataSetChanged.
    */
   private List<User> list = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        tv_title.setText("消息");
        rv_message.setLayoutManager(new LinearLayoutManager(this));
         // Reversing puts the last row returned by the query first; for example, rows A, B, C are
         // shown as C, B, A.
         list = BaseApplication.userDao.queryBuilder().list();
        Collections.reverse(list);
        // With no rows, no adapter is set and the RecyclerView stays empty.
        if(list.size()!=0&&list!=null){
            messageAdapter = new MessageAdapter(this, list);
            rv_message.setAdapter(messageAdapter);
            messageAdapter.setOnItemLangClickListener(new MessageAdapter.OnItemLangClickListener() {
                @Override
                public void Cilck(View view, final int pos) {
                    // initPopWindow returns the popup's content view, and determine and cancel are
                    // looked up in it. popWindow is used below to dismiss and show the popup.
                    View pop = initPopWindow(R.layout.pop_news_empty);
                    TextView  determine = pop.findViewById(R.id.determine);
                    TextView   cancel = pop.findViewById(R.id.cancel);
                    determine.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The database row is deleted first, then the list entry at pos, so
                            // both stay in step; the log call prints the rows that remain.
                            if(list.size()!=0){
                                BaseApplication.userDao.delete(list.get(pos));
                                Utilss.i(""+ BaseApplication.userDao.queryBuilder().list());
                                list.remove(pos);
                                messageAdapter.notifyDataSetChanged();
                                popWindow.dismiss();
                            }else{
                                popWindow.dismiss();
                            }

                        }
                    });
                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            popWindow.dismiss();
                        }
                    });
                    // Set on each long press so that every way of closing the popup restores the
                    // background to full opacity.
                    popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            blurredBackground(1f);
                        }
                    });
                    // Shown last, after all listeners are attached.
                    showPwFromBottom();


                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ll_finsh:
                finish();
                break;
        }

    }
}
