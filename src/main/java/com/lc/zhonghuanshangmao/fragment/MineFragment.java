/*
 * Builds the "mine" tab: a profile header (avatar, name, intro, VIP badge, sign-in icon and day
 * count) and a grid of entries that open other screens. GetInformationPost fills the header and
 * stores the profile fields in BasePreferences. DoSignPost performs the daily sign-in and shows a
 * centred popup on success. Both requests read the stored uid just before they run. Most entries
 * check that uid first and show a toast instead of navigating when it is empty. The car_state and
 * num fields come from the last profile reply and are read later by the click handler and the
 * sign-in failure path.
 */
package com.lc.zhonghuanshangmao.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lc.zhonghuanshangmao.BaseApplication;
import com.lc.zhonghuanshangmao.R;
import com.lc.zhonghuanshangmao.activity.AiCarActivity;
import com.lc.zhonghuanshangmao.activity.CollrctionActivity;
import com.lc.zhonghuanshangmao.activity.DataActivty;
import com.lc.zhonghuanshangmao.activity.EditionActivity;
import com.lc.zhonghuanshangmao.activity.ExamineAiCarActivity;
import com.lc.zhonghuanshangmao.activity.FeedActivity;
import com.lc.zhonghuanshangmao.activity.LoginActivity;
import com.lc.zhonghuanshangmao.activity.MessageActivity;
import com.lc.zhonghuanshangmao.activity.SettingActivity;
import com.lc.zhonghuanshangmao.activity.ShareActivity;
import com.lc.zhonghuanshangmao.activity.SignWebActivity;
import com.lc.zhonghuanshangmao.conn.DoSignPost;
import com.lc.zhonghuanshangmao.conn.GetInformationPost;
import com.lc.zhonghuanshangmao.utils.GlideCircleTransform;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;
import com.fenrilio.helper.util.UtilToast;

/**
 * Every tapped view in the layout is routed to the single onClick below by view id.
 */
public class MineFragment extends BaseFragment implements View.OnClickListener {
    private ImageView ivImg;
    private ImageView ivVip;
    private ImageView ivSign;
    private TextView tvName;
    private TextView tvContent;
    private TextView tvDay;
    /**
     * Label derived from info.sex in the profile reply; it is only used to save it to preferences.
     */
    private String sexs;
    /**
     * Day count from the last profile reply, kept so a failed sign-in can put tvDay back to it.
     */
    private int num=0;
    /**
     * Held in a field so the popup's OK button can dismiss it.
     */
    private PopupWindow popWindow;
    /**
     * Car status string from the profile reply; it stays null until the first reply arrives.
     */
    private String car_state;
    /**
     * Consecutive-day count from the last sign-in reply, shown in the popup title and in tvDay.
     */
    private int signDays=0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the root's layout params come from the container the
        // fragment is placed in.
        View view = View.inflate(getActivity(), R.layout.fragment_mine, null);
        initView(view);
        return view;
    }

    /**
     * Runs on every return to this tab. Without a uid it resets to the logged-out placeholders and
     * also hides the VIP badge, which initView does not do. With a uid it reloads the profile
     * from the server.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(TextUtils.isEmpty(BaseApplication.BasePreferences.getUid())){
            tvName.setText("请点击登录");
            ivImg.setImageResource(R.mipmap.wdtx);
            ivSign.setImageResource(R.mipmap.qiandao);
            tvContent.setText("");
            tvDay.setText("0");
            ivVip.setVisibility(View.GONE);
        }else {
            getInformationPost.user_id= BaseApplication.BasePreferences.getUid();
            getInformationPost.execute();
        }

    }

    /**
     * Looks up the header views and the entry rows, then sends the first profile request.
     */
    private void initView(View view) {

        ivImg = view.findViewById(R.id.iv_img);
        ivVip = view.findViewById(R.id.iv_vip);
        tvName = view.findViewById(R.id.tv_name);
        tvContent = view.findViewById(R.id.tv_content);
        tvDay = view.findViewById(R.id.tv_day);
        ivSign = view.findViewById(R.id.iv_sign);
        LinearLayout llRule = view.findViewById(R.id.ll_rule);
        LinearLayout llAiCar = view.findViewById(R.id.ll_aiCar);
        LinearLayout llCollection = view.findViewById(R.id.ll_collection);
        LinearLayout llMessage = view.findViewById(R.id.ll_message);
        LinearLayout llShare = view.findViewById(R.id.ll_share);
        LinearLayout llFeedback = view.findViewById(R.id.ll_feedback);
        LinearLayout llEdition = view.findViewById(R.id.ll_edition);
        LinearLayout llEvaluate = view.findViewById(R.id.ll_evaluate);
        LinearLayout llSeting = view.findViewById(R.id.ll_seting);

        // Only the avatar, the sign icon and the rows are clickable; the name and intro text are
        // not.
        ivImg.setOnClickListener(this);
        ivSign.setOnClickListener(this);
        llRule.setOnClickListener(this);
        llAiCar.setOnClickListener(this);
        llCollection.setOnClickListener(this);
        llMessage.setOnClickListener(this);
        llShare.setOnClickListener(this);
        llFeedback.setOnClickListener(this);
        llEdition.setOnClickListener(this);
        llEvaluate.setOnClickListener(this);
        llSeting.setOnClickListener(this);
        // Logged-out placeholders are set here only; the VIP badge is hidden only by onResume or
        // by a profile reply.
        if(TextUtils.isEmpty(BaseApplication.BasePreferences.getUid())){
            tvName.setText("请点击登录");
            ivImg.setImageResource(R.mipmap.wdtx);
            ivSign.setImageResource(R.mipmap.qiandao);
            tvContent.setText("");
            tvDay.setText("0");
        }
        // The request is sent with whatever uid is stored, including an empty one. On first
        // display onResume then sends it again when a uid exists.
        getInformationPost.user_id= BaseApplication.BasePreferences.getUid();
        getInformationPost.execute();


    }

    @Override
    public void onClick(View view) {
        // The ll_evaluate row has a listener but no case, so it and any other id fall through to
        // default and do nothing.
        switch (view.getId()) {
            // The avatar is the login entry point when logged out and opens the profile data
            // screen when logged in.
            case R.id.iv_img:
                if(TextUtils.isEmpty(BaseApplication.BasePreferences.getUid())){
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }else {
                    startActivity(new Intent(getActivity(), DataActivty.class));
                }

                break;
            case R.id.iv_sign:
                if (TextUtils.isEmpty(BaseApplication.BasePreferences.getUid())){
                    UtilToast.show("请先注册登录");
                }else {
                    // The uid is re-read at tap time, so a login made on another screen is picked
                    // up without recreating the fragment.
                    doSignPost.user_id=BaseApplication.BasePreferences.getUid();
                    doSignPost.execute();
                }

                break;
            case R.id.ll_rule:
                // Open to logged-out users; the rule page gets the extra type = "mine".
                Intent intent=new Intent(getActivity(),SignWebActivity.class);
                intent.putExtra("type","mine");
                startActivity(intent);
                break;
            case R.id.ll_aiCar:
                if (TextUtils.isEmpty(BaseApplication.BasePreferences.getUid())){
                    UtilToast.show("请先注册登录");
                }else {
                    // Routes by the car_state from the last profile reply. "0" and "3" open
                    // AiCarActivity, while "1" and "2" open ExamineAiCarActivity and pass the
                    // state along. Any other value, including null before the first reply, does
                    // nothing.
                    if ("0".equals(car_state)){
                        startActivity(new Intent(getActivity(),AiCarActivity.class));
                    }else if ("1".equals(car_state)){
                        Intent intent1 = new Intent(getActivity(), ExamineAiCarActivity.class);
                        intent1.putExtra("car_state", car_state);
                        startActivity(intent1);
                    }else if ("2".equals(car_state)){
                        Intent intent1 = new Intent(getActivity(), ExamineAiCarActivity.class);
                        intent1.putExtra("car_state", car_state);
                        startActivity(intent1);
                    }else if ("3".equals(car_state)){
                        startActivity(new Intent(getActivity(), AiCarActivity.class));
                    }

                }
                break;
            case R.id.ll_collection:
                if (TextUtils.isEmpty(BaseApplication.BasePreferences.getUid())){
                    UtilToast.show("请先注册登录");
                }else {
                    startActivity(new Intent(getActivity(),CollrctionActivity.class));
                }

                    break;
            case R.id.ll_message:
                if (TextUtils.isEmpty(BaseApplication.BasePreferences.getUid())){
                    UtilToast.show("请先注册登录");
                }else {
                    startActivity(new Intent(getActivity(),MessageActivity.class));
                }

                break;
            case R.id.ll_share:
                if (TextUtils.isEmpty(BaseApplication.BasePreferences.getUid())){
                    UtilToast.show("请先注册登录");
                }else {
                    startActivity(new Intent(getActivity(),ShareActivity.class));
                }

                break;
            case R.id.ll_feedback:
                if (TextUtils.isEmpty(BaseApplication.BasePreferences.getUid())){
                    UtilToast.show("请先注册登录");
                }else {
                    startActivity(new Intent(getActivity(),FeedActivity.class));
                }
                break;
            // The version and settings entries are the only ones besides the rules page that skip
            // the login check.
            case R.id.ll_edition:
                startActivity(new Intent(getActivity(),EditionActivity.class));
                break;
            case R.id.ll_seting:
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * Profile reply handler: writes each field into the header, keeps car_state and num for later,
     * and saves name, sex label, avatar and intro to BasePreferences.
     */
    private GetInformationPost getInformationPost = new GetInformationPost(new AsyCallBack<GetInformationPost.Info>() {
        @Override
        public void onSuccess(String toast, int type,  GetInformationPost.Info info) throws Exception {
            super.onSuccess(toast, type,  info);
            // An empty or missing name shows "未设置". The intro below is handled the same way.
            if (!TextUtils.isEmpty(info.name)&&info.name!=""){
                tvName.setText(info.name);
            }else {
                tvName.setText("未设置");
            }

            if (!TextUtils.isEmpty(info.intro)&&info.intro!=""){
                tvContent.setText(info.intro);
            }else {
                tvContent.setText("未设置");
            }

            // A reply that lands after the tab is gone has no context to load the avatar with.
            if (getContext() != null)
                Glide.with(getContext()).load(info.avatar).placeholder(R.mipmap.wdtx).transform(new GlideCircleTransform(getContext())).into(ivImg);
            // Maps the numeric sex to a label: 0 gives 女, 1 gives 男, and every other value gives
            // 保密.
            switch (info.sex){
                case 0:
                    sexs="女";
                    break;
                case 1:
                    sexs="男";
                    break;
                default:
                    sexs="保密";
                    break;
            }
            num=info.num;
            // The count is shown with a plus sign, e.g. num = 5 gives "+5". The logged-out
            // placeholder is a bare "0".
            tvDay.setText("+"+num);
            // Only 0 and 1 change the icon; any other sign_status leaves the previous image in
            // place.
            switch (info.sign_status){
                case 0:
                    ivSign.setImageResource(R.mipmap.qiandao);
                    break;
                case 1:
                    ivSign.setImageResource(R.mipmap.yiqiando);
                    break;
            }
            // Grades 1 to 3 show a badge. Any other grade hides it.
            switch (info.member_grade){
                case 1:
                    ivVip.setVisibility(View.VISIBLE);
                    ivVip.setImageResource(R.mipmap.put);
                    break;
                case 2:
                    ivVip.setVisibility(View.VISIBLE);
                    ivVip.setImageResource(R.mipmap.ptvip);
                    break;
                case 3:
                    ivVip.setVisibility(View.VISIBLE);
                    ivVip.setImageResource(R.mipmap.bojin);
                    break;
                default:
                    ivVip.setVisibility(View.GONE);
                    break;
            }
            // Stored for the ll_aiCar branch in onClick, which reads it only on tap.
            car_state= info.car_state;
            BaseApplication.BasePreferences.saveUserName(info.name);
            BaseApplication.BasePreferences.saveUsersex(sexs);
            BaseApplication.BasePreferences.saveUserimg(info.avatar);
            BaseApplication.BasePreferences.saveUserIntro(info.intro);
        }
    });
    /**
     * Sign-in reply handler. The server's toast is shown either way. Code 400 only switches the
     * icon to the signed state. Any other code opens a congratulation popup over the activity and
     * updates tvDay.
     */
    private DoSignPost doSignPost = new DoSignPost(new AsyCallBack<DoSignPost.Info>() {
        @Override
        public void onSuccess(String toast, int type, final DoSignPost.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            UtilToast.show(toast);
            // Saved before the branch so the popup title and the OK handler both read the same
            // count.
            signDays=info.num;
            if (info.code==400){
                ivSign.setImageResource(R.mipmap.yiqiando);
            }else {
                View popView = LayoutInflater.from(getContext()).inflate(R.layout.pop_ok, null);
                // The popup layout goes through the same screen-scaling helper before it is
                // measured with WRAP_CONTENT.
                ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) popView);
                popWindow = new PopupWindow(popView);
                popWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
                popWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                // A focusable popup receives key events. With outside touches disabled, the OK
                // button is the way the code closes it.
                popWindow.setFocusable(true);
                popWindow.setOutsideTouchable(false);
                popWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                popWindow.setAnimationStyle(R.style.PopupAnimation);
                popWindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                // Dims the whole activity window to 70% opacity while the popup is up. The dismiss
                // listener puts it back to 1.
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 0.7f;
                getActivity().getWindow().setAttributes(lp);
                popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                        lp.alpha = 1f;
                        getActivity().getWindow().setAttributes(lp);
                    }
                });

                TextView tv_ok=popView.findViewById(R.id.tv_ok);
                TextView tv_title=popView.findViewById(R.id.tv_title);
                // Re-applies the count and the signed icon, then dismisses. Dismissing fires the
                // listener above, which restores the window alpha.
                tv_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        tvDay.setText("+"+signDays);
                        ivSign.setImageResource(R.mipmap.yiqiando);
                        popWindow.dismiss();
                    }
                });
                // For example, signDays = 3 gives "恭喜您连续签到3天".
                tv_title.setText("恭喜您连续签到"+signDays+"天");
                // The header is updated as soon as the popup appears, e.g. signDays = 3 gives
                // "+3", without waiting for OK.
                tvDay.setText("+"+signDays);
                ivSign.setImageResource(R.mipmap.yiqiando);
            }
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
            UtilToast.show(toast);
            // Restores the count from the last profile reply, so a failed sign-in leaves the
            // header as it was.
            tvDay.setText("+"+num);
        }
    });
}
