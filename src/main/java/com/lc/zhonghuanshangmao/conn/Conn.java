/*
 * Holds the app's shared network constants: the base addresses, the relative route strings that
 * the request classes name in their @HttpInlet annotations, and the success code their parsers
 * compare against a response's "code". As interface fields they are all implicitly public, static
 * and final, so each is a compile-time constant that can be used inside an annotation.
 */
package com.lc.zhonghuanshangmao.conn;

public interface Conn {
    /**
     * A compile-time boolean; as a constant it is inlined into any class that reads it, so
     * changing it means recompiling those readers.
     */
    public boolean ENCRYPTABLE=false;
    public  String HOST="https://carshop.example/";
    public  String SERVER=HOST+"index.php/api/";
    public String VERSION_CHECKVERSION="version/checkVersion";
    public String REGISTER="auth/register";
    public String LOGIN="auth/login";
    public String SENDREGISTERSMS="auth/sendRegisterSMS";
    public String SENDFORGETPASSSMS="auth/sendForgetPassSMS";
    public String FORGETPASS="auth/forgetPass";
    /**
     * Success value: parsers such as DoSignPost and GetInformationPost fill their full results
     * only when the response "code" equals 200.
     */
    public int CODE=200;
    public String CHECKORDER="index/checkOrder";
    public String CHECKSIGN="index/checkSign";
    public String DOAPPOINTMENT="index/doAppointment";
    public String DOAPPOINTMENTFEE="owner_service/doAppointmentFee";
    public String DOAPPOINTMENTINSPECTION="owner_service/doAppointmentInspection";
    public String DOAPPRAISE="index/doAppraise";
    /**
     * Shares a method name with OWNER_SERVICE_GETDEALERDEATIL and is close to GETDEALERDETAIL, but
     * the three name different controllers (index, owner_service, new_car), so choose the constant
     * by its route, not its name.
     */
    public String GETDEALERDEATIL="index/getDealerDeatil";
    public String GETGOODAPPRAISE="new_car/getGoodAppraise";
    public String NOAPPRAISE="index/noAppraise";
    public String OWNER_SERVICE_INDEX="owner_service/index";
    public String INDEX="index/index";
    public String GETBEAUTYLIST="index/getBeautyList";
    public String GETWASHLIST="index/getWashList";
    public String LIFESERVICE="owner_service/lifeService";
    public String GETCARINSURANCEWEB="owner_service/getCarInsurancewEB";

    public String OWNER_SERVICE_GETDEALERDEATIL="owner_service/getDealerDeatil";
    public String SELLINDEX="used_car/sellIndex";
    public String BUGINDEX="used_car/bugIndex";
    public String GETDEALERLIST="new_car/getDealerList";
    public String GETTWOTYPELIST="used_car/getTwoTypeList";
    public String GETGROUPPURCHASELIST="new_car/getGroupPurchaseList";
    public String BEFOREGROUPLIST="new_car/beforeGroupList";
    public String GETCARTYPE="my/getCarType";
    public String APPRAISENEWCAR="new_car/appraiseNewCar";
    public String GETINFORMATION="my/getInformation";
    public String GETGROUPDEATIL="new_car/getGroupDeatil";
    public String GETDEALERDETAIL="new_car/getDealerDetail";
    public String DOGROUPPURCHASE="new_car/doGroupPurchase";
    public String DOUSEDCAR="used_car/doUsedCar";
    public String GETCARDETAIL="used_car/getCarDetail";
    public String DOSELLCAR="used_car/doSellCar";
    public String USEING_CAR="useing_car/index";
    public String GETSEARCHLIST="useing_car/getSearchList";
    public String NEW_CAR="new_car/index";
    public String GETMYCAR="my/getMyCar";
    public String SAVECARINFO="my/saveCarInfo";
    public String GETCOLLECTDEALERLIST="my/getCollectDealerList";
    public String GETCOLLECTCARLIST="my/getCollectCarList";
    public String CHECKMYCARSTATE="my/checkMyCarState";
    public String UPDATEAVATAR="my/updateAvatar";
    public String UPDATENAME="my/updateName";
    public String UPDATESEX="my/updateSex";
    public String UPDATEINTRO="my/updateIntro";
    public String SIGNRULE="my/signRule";
    public String GETFEEDBACKTYPE="my/getFeedBackType";
    public String DOFEEDBACK="my/doFeedBack";
    public String DOCOLLECT="my/doCollect";
    public String DOSIGN="my/doSign";
    public String DELCOLLECT="my/delCollect";
    public String SENDUPDATEMOBILESMS="set/sendUpdateMobileSMS";
    public String DOUPDATEMOBILE="set/doUpdateMobile";
    public String DOCHANGEPASSWORD="set/doChangePassword";
    public String ABOUT="set/about";
    public String SENDCHANGEPASSWORDSMS="set/sendChangePasswordSMS";

}
