/*
 * Collects a service booking for one dealer and submits it to the server. The intent's type picks
 * the flow. For meirong and xiche, a dealer detail request supplies only the booking window. For
 * fuwu, an owner detail request also supplies the project list that fills the project picker. The
 * two pickers write into tv_project, project_id and tv_time. tv_about then validates the form and
 * posts through one of two booking requests, chosen by type. Both booking callbacks open
 * AboutSActivity when the returned code equals Conn.CODE and show the server's message otherwise.
 */
package com.lc.zhonghuanshangmao.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.lc.zhonghuanshangmao.BaseApplication;
import com.lc.zhonghuanshangmao.R;
import com.lc.zhonghuanshangmao.conn.Conn;
import com.lc.zhonghuanshangmao.conn.DoappointmentPost;
import com.lc.zhonghuanshangmao.conn.DoappointmentfeePost;
import com.lc.zhonghuanshangmao.conn.GetdealerdeatilPost;
import com.lc.zhonghuanshangmao.conn.OwnerGetdealerdeatilPost;
import com.lc.zhonghuanshangmao.utils.Utilss;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Collections;
import java.util.List;

// 新预约
public class AboutActivity extends BaseActivity implements View.OnClickListener {
    @BoundView(R.id.tv_titlte)
    private TextView tv_titlte;
    @BoundView(isClick = true, value = R.id.ll_finsh)
    private LinearLayout ll_finsh;
    @BoundView(R.id.et_name)
    private EditText et_name;
    @BoundView(R.id.et_phone)
    private EditText et_phone;
    @BoundView(R.id.tv_cartype)
    private TextView tv_cartype;
    @BoundView(isClick = true, value = R.id.ll_project)
    private LinearLayout ll_project;
    @BoundView(isClick = true, value = R.id.ll_cartype)
    private LinearLayout ll_cartype;
    @BoundView(R.id.et_content)
    private EditText et_content;
    @BoundView(isClick = true, value = R.id.ll_time)
    private LinearLayout ll_time;
    @BoundView(isClick = true, value = R.id.tv_about)
    private TextView tv_about;
    @BoundView(R.id.tv_project)
    private TextView tv_project;
    @BoundView(R.id.tv_time)
    private TextView tv_time;
    @BoundView(R.id.ll_content)
    private LinearLayout ll_content;
    /**
     * Set once from the intent in onCreate; it chooses the detail request, the project picker rows
     * and which booking request tv_about sends.
     */
    private String type;
    private List<String> list = new ArrayList<>();
    private InputMethodManager imm;
    private String dealer_id;
    /**
     * Picker row titles, and index for index the one-id list holding each row's project id; both
     * are rebuilt on every tap of ll_project.
     */
    private ArrayList<String> item1;
    private ArrayList<ArrayList<String>> item2;
    /**
     * Fixed slot labels, refilled on every tap of ll_time; as a raw list its get() returns Object,
     * hence the toString() when a slot is shown.
     */
    private ArrayList itemtime = new ArrayList();
    /**
     * Read once when the activity object is constructed and used only by the plain booking
     * request; the fee request reads the uid again at submit time.
     */
    private String user_id = BaseApplication.BasePreferences.getUid();
    /**
     * Stays 0 until a project is picked in the project picker.
     */
    private int project_id;
    private String project;
    private String currenttime;
    /**
     * Booking window bounds in the same seconds unit as getTime, written by whichever detail
     * response arrives; both stay 0 before that.
     */
    private int bengin_time;
    private int end_time;
    /**
     * Replaced, not appended to, by each owner detail response.
     */
    private List<OwnerGetdealerdeatilPost.DealerProject> arrlist = new ArrayList<>();
    private List<String> begin_time_list;
    private List<OwnerGetdealerdeatilPost.Time> time_period_list = new ArrayList<>();

    /**
     * Returns whole seconds since the epoch as a string, which the time picker parses back with
     * Integer.parseInt to compare with the window bounds.
     */
    public String getTime() {
        //通过System.currentTimeMillis()获取13位时间戳，取前10位为10位时间戳，对1000取整
        long time = System.currentTimeMillis() / 1000;
        //转化为String
        return String.valueOf(time);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        tv_titlte.setText("立即预约");
        Intent intent = getIntent();
        // With no intent, or a type other than the three handled, no detail request runs:
        // bengin_time and end_time stay 0 and the project picker gets no rows.
        if (intent != null) {
            type = intent.getStringExtra("type");
            if ("meirong".equals(type)) {
                ll_content.setVisibility(View.VISIBLE);
                dealer_id = intent.getStringExtra("dealer_id");
                // The request objects are fields reused for the activity's life, so page,
                // dealer_id and user_id must be set on them before execute.
                getdealerdeatilPost.page = "1";
                getdealerdeatilPost.dealer_id = dealer_id;
                getdealerdeatilPost.user_id = BaseApplication.BasePreferences.getUid();
                getdealerdeatilPost.execute();
            } else if ("fuwu".equals(type)) {
                // The fuwu flow hides ll_content and loads the owner detail, whose response also
                // fills arrlist for the project picker.
                ll_content.setVisibility(View.GONE);
                dealer_id = intent.getStringExtra("dealer_id");
                ownerGetdealerdeatilPost.dealer_id = dealer_id;
                ownerGetdealerdeatilPost.user_id = BaseApplication.BasePreferences.getUid();
                ownerGetdealerdeatilPost.page = "1";
                ownerGetdealerdeatilPost.execute();
            } else if ("xiche".equals(type)) {
                ll_content.setVisibility(View.VISIBLE);
                dealer_id = intent.getStringExtra("dealer_id");
                getdealerdeatilPost.page = "1";
                getdealerdeatilPost.dealer_id = dealer_id;
                getdealerdeatilPost.user_id = BaseApplication.BasePreferences.getUid();
                getdealerdeatilPost.execute();
            }

        }

        // Prefills from stored preferences; name and phone stay editable before submitting.
        et_name.setText(BaseApplication.BasePreferences.getUserName());
        et_phone.setText(BaseApplication.BasePreferences.getMobile());
        tv_cartype.setText(BaseApplication.BasePreferences.getAicartype());

        et_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every edit and hands the name field to
                // Utilss.setEditTextInhibitInputSpeChatnum.
                Utilss.setEditTextInhibitInputSpeChatnum(et_name);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_project:
                // Hides the soft keyboard before the picker opens.
                imm = (InputMethodManager) AboutActivity.this
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(this.getWindow().getDecorView()
                        .getWindowToken(), 0);

                //二级联动效果
                item1 = new ArrayList<>();
                item2 = new ArrayList<>();
                final ArrayList<String> item2_1 = new ArrayList<>();
                final ArrayList<String> item2_2 = new ArrayList<>();
                final ArrayList<String> item2_3 = new ArrayList<>();
                final ArrayList<String> item2_4 = new ArrayList<>();

                // xiche offers one row with id 100; meirong offers two rows, both with id 101.
                if ("xiche".equals(type)) {
                    item1.clear();
                    item1.add("免费洗车");
                    item2_1.add("100");
                    item2.add(item2_1);
                } else if ("meirong".equals(type)) {
                    item1.clear();
                    item1.add("机舱清洁");
                    item1.add("车内清洁");
                    item2_1.add("101");
                    item2_2.add("101");
                    item2.add(item2_1);
                    item2.add(item2_2);
                } else if ("fuwu".equals(type)) {
                    item1.clear();
                    // arrlist is assigned in the owner-dealer response handler; until it arrives the
                    // list is empty.
                    for (int i = 0; i < arrlist.size(); i++) {
                        item1.add(arrlist.get(i).project_title);
                    }
                    // item2 is filled in step with item1, one single-id list per row, so the
                    // selected row's index finds its project id.
                    if (arrlist.size() == 1) {
                        item2_1.add(arrlist.get(0).project_id + "");
                        item2.add(item2_1);
                    } else if (arrlist.size() == 2) {
                        item2_1.add(arrlist.get(0).project_id + "");
                        item2_2.add(arrlist.get(1).project_id + "");
                        item2.add(item2_1);
                        item2.add(item2_2);
                    } else if (arrlist.size() == 3) {
                        item2_1.add(arrlist.get(0).project_id + "");
                        item2_2.add(arrlist.get(1).project_id + "");
                        item2_3.add(arrlist.get(2).project_id + "");
                        item2.add(item2_1);
                        item2.add(item2_2);
                        item2.add(item2_3);
                    } else if (arrlist.size() > 3) {
                        // Example: with five projects, indexes 0 to 3 go into item2_1 to item2_4
                        // and index 4 gets its own singleton list, so item2 holds five rows
                        // matching item1.
                        item2_1.add(arrlist.get(0).project_id + "");
                        item2_2.add(arrlist.get(1).project_id + "");
                        item2_3.add(arrlist.get(2).project_id + "");
                        item2_4.add(arrlist.get(3).project_id + "");
                        item2.add(item2_1);
                        item2.add(item2_2);
                        item2.add(item2_3);
                        item2.add(item2_4);
                        for (int i = 4; i < arrlist.size(); i++) {
                            item2.add(new ArrayList<>(Collections.singletonList(arrlist.get(i).project_id + "")));
                        }
                    }
                }
                // 设置二级联动数据
                OptionsPickerView pvOptions = new OptionsPickerView.Builder(this,
                        new OptionsPickerView.OnOptionsSelectListener() {
                            @Override
                            public void onOptionsSelect(int option1, int option2, int options3, View v) {
                                tv_project.setText(item1.get(option1));
                                project = item1.get(option1);
                                // Each inner list holds one id, parsed to int here. The project
                                // field set here is separate from the local project that tv_about
                                // reads from tv_project.
                                project_id = Integer.parseInt(item2.get(option1).get(option2));
                            }
                        }).build();
                // Only item1 is passed to setPicker; item2 is read only inside the select
                // callback.
                pvOptions.setPicker(item1);
                pvOptions.show();
                break;
            case R.id.ll_time:
                imm = (InputMethodManager) AboutActivity.this
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(this.getWindow().getDecorView()
                        .getWindowToken(), 0);

                // Captured when the picker opens, not when a slot is chosen.
                currenttime = getTime();

                itemtime.clear();
                itemtime.add("8:00 - 10:00");
                itemtime.add("10:00 - 12:00");
                itemtime.add("12:00 - 14:00");
                itemtime.add("14:00 - 16:00");
                itemtime.add("16:00 - 18:00");

                final OptionsPickerView pvOption = new OptionsPickerView.Builder(this,
                        new OptionsPickerView.OnOptionsSelectListener() {
                            @Override
                            public void onOptionsSelect(int option1, int option2, int options3, View v) {
                                // Only the current moment is compared, inclusively, with the
                                // window. Example: bengin_time 1000, end_time 2000, now 2500 gives
                                // the first toast, and now 1500 shows the chosen slot. With both
                                // bounds still 0, any current time exceeds end_time.
                                if (Integer.parseInt(currenttime) > end_time) {
                                    UtilToast.show("已超过预约时间，请明天预约");
                                } else if (Integer.parseInt(currenttime) < bengin_time) {
                                    UtilToast.show("预约时间还未开始");
                                } else {
                                    // The slot label text is later sent unchanged as
                                    // appointment_time.
                                    tv_time.setText(itemtime.get(option1).toString());
                                }
                            }
                        }).build();
                pvOption.setPicker(itemtime);
                pvOption.show();
                break;
            case R.id.ll_finsh:
                BaseApplication.INSTANCE.finishActivity(AboutActivity.class);
                break;
            case R.id.tv_about:
                // Checks run in order and the first failure shows a toast and sends nothing. The
                // order is a Chinese name, a non-empty valid mobile number, a car type other than
                // the placeholder, a project other than the placeholder, then a chosen time.
                String name = et_name.getText().toString().trim();
                String phone = et_phone.getText().toString().trim();
                String cartype = tv_cartype.getText().toString().trim();
                String content = et_content.getText().toString().trim();
                String project = tv_project.getText().toString();
                String time = tv_time.getText().toString();

                if (!(Utilss.checkChinese(name))) {
                    UtilToast.show("请填写正确的姓名");
                } else if (TextUtils.isEmpty(phone)) {
                    UtilToast.show("请填写手机号");
                } else if (!(Utilss.isMobile(phone))) {
                    UtilToast.show("手机号不合法");
                } else if (TextUtils.isEmpty(cartype) || "请选择品牌车型".equals(cartype)) {
                    UtilToast.show("请选择车型");
                } else if (TextUtils.isEmpty(project) || "请选择预约项目".equals(project)) {
                    UtilToast.show("请选择预约项目");
                } else if (TextUtils.isEmpty(time)) {
                    UtilToast.show("请选择预约时间");
                } else {
                    // fuwu bookings go through the fee request; every other type uses the plain
                    // booking request.
                    if ("fuwu".equals(type)) {
                        doappointmentfeePost.user_id = BaseApplication.BasePreferences.getUid();
                        doappointmentfeePost.appointment_time = time;
                        doappointmentfeePost.car_type = cartype;
                        doappointmentfeePost.dealer_id = dealer_id;
                        doappointmentfeePost.mobile = phone;
                        doappointmentfeePost.name = name;
                        // The picked project's id is sent as a decimal string with the title shown
                        // in tv_project.
                        doappointmentfeePost.project_id = project_id + "";
                        doappointmentfeePost.project_title = project;
                        doappointmentfeePost.remark = content;
                        doappointmentfeePost.execute();
                    } else {
                        doappointmentPost.user_id = user_id;
                        doappointmentPost.name = name;
                        doappointmentPost.mobile = phone;
                        doappointmentPost.dealer_id = dealer_id;
                        doappointmentPost.appointment_time = time;
                        doappointmentPost.car_type = cartype;
                        doappointmentPost.project_id = project_id + "";
                        doappointmentPost.project_title = project;
                        doappointmentPost.remark = content;
                        doappointmentPost.execute();
                    }
                }
                break;
        }
    }

    // 普通预约
    private DoappointmentPost doappointmentPost = new DoappointmentPost(new AsyCallBack() {
        @Override
        public void onSuccess(String toast, int type, Object o) throws Exception {
            super.onSuccess(toast, type, o);
            // The result object's string form must parse as an int. A match with Conn.CODE opens
            // the success screen; any other code shows the server's toast.
            if (Integer.parseInt(o.toString()) == Conn.CODE) {
                startActivity(new Intent(AboutActivity.this, AboutSActivity.class));
            } else {
                UtilToast.show(toast);
            }
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
            UtilToast.show(toast);
        }
    });

    // 项目
    private OwnerGetdealerdeatilPost ownerGetdealerdeatilPost = new OwnerGetdealerdeatilPost(new AsyCallBack<OwnerGetdealerdeatilPost.Info>() {
        @Override
        public void onSuccess(String toast, int type, OwnerGetdealerdeatilPost.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            // arrlist is replaced, while time_period_list keeps appending, so a second response
            // adds its periods after the first.
            arrlist = info.list;
            time_period_list.addAll(info.time_period_list);
            // Only the success path writes these fields; otherwise arrlist and both bounds keep
            // their previous values.
            bengin_time = info.bengin_time;
            end_time = info.end_time;
        }
    });

    // 服务预约
    private DoappointmentfeePost doappointmentfeePost = new DoappointmentfeePost(new AsyCallBack() {
        @Override
        public void onSuccess(String toast, int type, Object o) throws Exception {
            super.onSuccess(toast, type, o);
            // Same code check as the plain booking, so both flows end on AboutSActivity.
            if (Integer.parseInt(o.toString()) == Conn.CODE) {
                startActivity(new Intent(AboutActivity.this, AboutSActivity.class));
            } else {
                UtilToast.show(toast);
            }
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
            UtilToast.show(toast);
        }
    });

    /**
     * Like the other request fields, it is built during construction, before onCreate sets its
     * parameters and calls execute.
     */
    private GetdealerdeatilPost getdealerdeatilPost = new GetdealerdeatilPost(new AsyCallBack<GetdealerdeatilPost.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetdealerdeatilPost.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            // Only the window bounds come from this response; the meirong and xiche pickers use
            // fixed rows.
            bengin_time = info.bengin_time;
            end_time = info.end_time;
        }
    });

    /**
     * Builds a new SimpleDateFormat with the given pattern on every call, using the default
     * locale.
     */
    public static String dateToString(Date data, String formatType) {
        return new SimpleDateFormat(formatType).format(data);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with result code 1 updates the car type, taken from the title extra.
        if (requestCode == 1 && resultCode == 1) {
            String car = data.getStringExtra("title");
            tv_cartype.setText(car);
        }

    }
}
