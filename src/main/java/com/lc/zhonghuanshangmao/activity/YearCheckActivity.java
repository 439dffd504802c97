/*
 * Books a vehicle annual inspection appointment. onCreate fills the name and phone fields from the
 * stored user preferences. The month, day and time rows each hide the keyboard and open an
 * OptionsPickerView whose callback writes the choice into its TextView, and month and day are
 * checked against today's date. The day picker needs a month first and reads the moth and mothstr
 * strings that the month callback stored. Submitting checks the fields in order, then either shows
 * the pop_aiche popup when the stored aicar value is "0" or "3", or copies the fields into the
 * shared DoAppintmentInspectionPost and executes it, whose callback again shows that popup or a
 * result toast.
 */
package com.lc.zhonghuanshangmao.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.lc.zhonghuanshangmao.BaseApplication;
import com.lc.zhonghuanshangmao.R;
import com.lc.zhonghuanshangmao.conn.DoAppintmentInspectionPost;
import com.lc.zhonghuanshangmao.utils.Utilss;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * 预约年检
 */
public class YearCheckActivity extends BaseActivity implements View.OnClickListener {

    @BoundView(R.id.tv_titlte)
    private TextView tv_titlte;
    /**
     * The views marked isClick are the ones whose ids onClick switches on; tv_titlte, et_name and
     * et_phone are not handled there.
     */
    @BoundView(value = R.id.tv_month, isClick = true)
    private TextView tv_month;
    @BoundView(value = R.id.tv_time, isClick = true)
    private TextView tv_time;
    @BoundView(value = R.id.tv_day, isClick = true)
    private TextView tv_day;
    @BoundView(value = R.id.tv_go, isClick = true)
    private TextView tv_go;  //预约
    @BoundView(R.id.et_name)
    private EditText et_name;
    @BoundView(R.id.et_phone)
    private EditText et_phone;

    @BoundView(value = R.id.ll_m, isClick = true)
    private LinearLayout llm;
    @BoundView(value = R.id.ll_d, isClick = true)
    private LinearLayout lld;
    @BoundView(value = R.id.ll_t, isClick = true)
    private LinearLayout llt;
    @BoundView(value = R.id.ll_finsh, isClick = true)
    private LinearLayout llFinsh;
    /**
     * Fetched again on every picker click just before use, so it is never read while null.
     */
    private InputMethodManager imm;

    /**
     * Read once when the activity object is constructed, so a uid stored later is not seen by this
     * screen.
     */
    public String user_id = BaseApplication.BasePreferences.getUid();
    /**
     * Raw lists of strings, rebuilt on each picker click; every picker callback reads its list by
     * options1, so list and picker must stay in step.
     */
    private ArrayList monthItems, timeItems, dayItems;
    /**
     * Sent as the "type" extra to AiCarActivity from both pop_aiche popups.
     */
    public String types = "xiche";
    public String appointment_time;
    /**
     * Current month in "M" format, with no leading zero. It is set in the month callback on every
     * pick, accepted or not, and read by the day callback.
     */
    private String mothstr;
    /**
     * Chosen month as a string, set only when the month callback accepts the pick; the day picker
     * builds its list from it.
     */
    private String moth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yearcheck);

        tv_titlte.setText("预约年检");
        // Prefilled but editable; submit trims both values before checking them.
        et_name.setText(BaseApplication.BasePreferences.getUserName());
        et_phone.setText(BaseApplication.BasePreferences.getMobile());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_finsh:
                finish();
                break;
            case R.id.ll_m:
                // Closes any keyboard left open by the name or phone field before the picker
                // appears.
                imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getDecorView()
                        .getWindowToken(), 0);
                monthItems = new ArrayList();

                // Strings "1" to "12", so options1 0 maps to month "1".
                for (int i = 1; i < 13; i++) {
                    monthItems.add(i + "");
                }

                OptionsPickerView pvOption = new OptionsPickerView.Builder(this,
                        new OptionsPickerView.OnOptionsSelectListener() {

                            @Override
                            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                                // Example: in May this gives "5"; picking index 2 reads "3", and 5
                                // > 3 shows the toast.
                                SimpleDateFormat formatter = new SimpleDateFormat("M");
                                Date curDate = new Date(System.currentTimeMillis());//获取当前时间
                                mothstr = formatter.format(curDate);


                                // An earlier month only shows a toast and leaves tv_month and moth
                                // as they were. A new month clears the day, to be picked for it.
                                if (Integer.parseInt(mothstr) > Integer.parseInt(monthItems.get(options1).toString())) {
                                    UtilToast.show("请选择当前或者以后的月份");
                                } else {
                                    moth = monthItems.get(options1).toString();
                                    tv_month.setText(monthItems.get(options1).toString());
                                    tv_day.setText("");
                                }

                            }
                        }).build();
                pvOption.setPicker(monthItems);
                pvOption.show();

                break;

            case R.id.ll_d:
                imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);

                // tv_month is only filled by an accepted month pick, which also set moth and
                // mothstr, so the parseInt calls below have values to read.
                if (TextUtils.isEmpty(tv_month.getText().toString())) {
                    UtilToast.show("请先选择月份");
                } else {
                    dayItems = new ArrayList();
                    // Days 1 to the last day of the month (of this year, as earlier months are
                    // refused) are offered. The comparison below limits the choice further.
                    Calendar calendar = Calendar.getInstance();
                    // Day 1 is set before MONTH so a date like the 31st does not roll over:
                    // setting February on the 31st would push the Calendar into March and give 31
                    // days instead of 28 or 29.
                    calendar.set(Calendar.DAY_OF_MONTH, 1);
                    calendar.set(Calendar.MONTH, Integer.parseInt(moth) - 1);
                    // Example: moth "4" sets MONTH 3, the maximum is 30, and the items are "1" to
                    // "30".
                    for (int i = 1; i <= calendar.getActualMaximum(Calendar.DAY_OF_MONTH); i++) {
                        dayItems.add(i + "");
                    }

                    OptionsPickerView pvOption1 = new OptionsPickerView.Builder(this,
                            new OptionsPickerView.OnOptionsSelectListener() {

                                @Override
                                public void onOptionsSelect(int options1, int option2, int options3, View v) {

                                    // "dd" is zero padded, e.g. "05", and parseInt turns it into 5
                                    // for the comparison.
                                    SimpleDateFormat formatter = new SimpleDateFormat("dd");
                                    Date curDate = new Date(System.currentTimeMillis());//获取当前时间
                                    String currentDay = formatter.format(curDate);
                                    Log.i("fyn", "当前日" + currentDay);

                                    String day = dayItems.get(options1).toString();
                                    Log.i("fyn", "选择日" + day);
                                    // Same month allows only today or later; a later month allows
                                    // any day; a month earlier than mothstr sets nothing.
                                    if (Integer.parseInt(mothstr) == Integer.parseInt(moth)) {
                                        // Example: on the 10th, picking "9" shows the toast and
                                        // picking "10" fills tv_day.
                                        if (Integer.parseInt(currentDay) > Integer.parseInt(day)) {
                                            UtilToast.show("请选择当前或者以后的日期");
                                        } else {
                                            tv_day.setText(dayItems.get(options1).toString());
                                        }

                                    } else if (Integer.parseInt(mothstr) < Integer.parseInt(moth)) {
                                        tv_day.setText(dayItems.get(options1).toString());
                                    }

                                }
                            }).build();

                    pvOption1.setPicker(dayItems);
                    pvOption1.show();
                }

                break;

            case R.id.ll_t:
                imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getDecorView()
                        .getWindowToken(), 0);

                timeItems = new ArrayList();
                // A single entry, so options1 is always 0 in the callback below.
                timeItems.add("9:00 - 17:00");

                OptionsPickerView pvOption3 = new OptionsPickerView.Builder(this,
                        new OptionsPickerView.OnOptionsSelectListener() {

                            @Override
                            public void onOptionsSelect(int options1, int option2, int options3, View v) {

                                tv_time.setText(timeItems.get(options1).toString());

                            }
                        }).build();

                pvOption3.setPicker(timeItems);
                pvOption3.show();


                break;
            case R.id.tv_go:
                // Month, day and time come from TextViews that only the pickers fill; name and
                // phone are typed and trimmed.
                final String month = tv_month.getText().toString();
                final String name = et_name.getText().toString().trim();
                final String phone = et_phone.getText().toString().trim();
                final String day = tv_day.getText().toString();
                final String time = tv_time.getText().toString();

                // The first empty or invalid field shows its toast and stops; nothing is sent
                // until all six pass.
                if (TextUtils.isEmpty(name)) {
                    UtilToast.show("请输入姓名");
                } else if (TextUtils.isEmpty(phone)) {
                    UtilToast.show("请输入手机号");
                } else if (!Utilss.isMobile(phone)) {
                    UtilToast.show("手机号不合法");
                } else if (TextUtils.isEmpty(month)) {
                    UtilToast.show("请选择月");
                } else if (TextUtils.isEmpty(day)) {
                    UtilToast.show("请选择日");
                } else if (TextUtils.isEmpty(time)) {
                    UtilToast.show("请选择时间");
                } else {
                    // This aicar check runs before any request, so for "0" or "3" no appointment
                    // is posted and only the popup is shown.
                    if ("0".equals(BaseApplication.BasePreferences.getAicar()) || "3".equals(BaseApplication.BasePreferences.getAicar())) {
                        View gopop = initPopWindow(R.layout.pop_aiche);
                        ImageView iv_finsh = gopop.findViewById(R.id.iv_finsh);
                        TextView tv_go = gopop.findViewById(R.id.tv_go);
                        // blurredBackground(1f) runs on every dismissal, whichever button closed
                        // the popup.
                        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                blurredBackground(1f);
                            }
                        });
                        showPwFromBottom();

                        iv_finsh.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Closes the booking screen as well as the popup.
                                YearCheckActivity.this.finish();
                                popWindow.dismiss();
                            }
                        });

                        tv_go.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Opens AiCarActivity with types as the "type" extra, then closes
                                // this screen and the popup.
                                Intent intent = new Intent(YearCheckActivity.this, AiCarActivity.class);
                                intent.putExtra("type", types);
                                startActivity(intent);
                                YearCheckActivity.this.finish();
                                popWindow.dismiss();
                            }
                        });

                    } else {
                        // One shared request object; each submit overwrites all six fields before
                        // execute, so no value from an earlier submit is sent.
                        doAppintmentInspectionPost.month = month;
                        doAppintmentInspectionPost.day = day;
                        doAppintmentInspectionPost.mobile = phone;
                        doAppintmentInspectionPost.name = name;
                        doAppintmentInspectionPost.user_id = user_id;
                        doAppintmentInspectionPost.time_range = time;
                        doAppintmentInspectionPost.execute();
                    }

                }
                break;

        }
    }

    /**
     * Created as a field initializer along with the activity, so the same instance and callback
     * serve every submit.
     */
    private DoAppintmentInspectionPost doAppintmentInspectionPost = new DoAppintmentInspectionPost(new AsyCallBack() {
        @Override
        public void onSuccess(String toast, int type, Object o) throws Exception {
            super.onSuccess(toast, type, o);

            // The same aicar check is repeated on success, and the popup replaces the usual toast
            // and close.
            if ("0".equals(BaseApplication.BasePreferences.getAicar()) || "3".equals(BaseApplication.BasePreferences.getAicar())) {
                View gopop = initPopWindow(R.layout.pop_aiche);
                ImageView iv_finsh = gopop.findViewById(R.id.iv_finsh);
                TextView tv_go = gopop.findViewById(R.id.tv_go);

                popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        blurredBackground(1f);
                    }
                });
                showPwFromBottom();

                iv_finsh.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        YearCheckActivity.this.finish();
                        popWindow.dismiss();
                    }
                });

                tv_go.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(YearCheckActivity.this, AiCarActivity.class);
                        intent.putExtra("type", types);
                        startActivity(intent);
                        YearCheckActivity.this.finish();
                        popWindow.dismiss();
                    }
                });

            } else {
                // Shows the message returned with the success, then closes the screen.
                UtilToast.show(toast);
                YearCheckActivity.this.finish();
            }

        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
            // Only the message is shown; the screen stays open with the entries kept, so the user
            // can submit again.
            UtilToast.show(toast);
        }
    });

}
