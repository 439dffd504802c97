/*
 * Stores and reads the signed-in user's profile fields and a few app values as strings in one
 * preferences store, using putString and getString from the AppPreferences base class. Every
 * getter falls back to an empty string when its key has never been saved, so callers test for ""
 * rather than null.
 */
package com.lc.zhonghuanshangmao;

import com.fenrilio.helper.app.AppPreferences;

public class BasePreferences extends AppPreferences {
    public BasePreferences() {
        // Every key below is read and written in this one named store, so a value saved through
        // one BasePreferences instance is visible through any other.
        super("zhonghuanshangmao");
    }

    public void saveUid(final String uid) {
        putString("uid", uid);
    }

    public String getUid() {
        return getString("uid", "");
    }

    public void saveUserName(final String userName) {
        putString("userName", userName);
    }

    public String getUserName() {
        return getString("userName", "");
    }

    public void saveUserimg(final String img) {
        putString("img", img);
    }

    public String getUserimg() {
        return getString("img", "");
    }

    public void saveUsersex(final String sex) {
        putString("sex", sex);
    }

    public String getUsersex() {
        return getString("sex", "");
    }

    public void saveUserIntro(final String intro) {
        putString("intro", intro);
    }

    public String getUserIntro() {
        return getString("intro", "");
    }

    public void saveMobile(final String mobile) {
        // The mobile number is kept under the key "inviteCode", so getMobile returns whatever was
        // last written to that key.
        putString("inviteCode", mobile);
    }

    public String getMobile() {
        return getString("inviteCode", "");
    }

    public void saveweb_mobile(final String web_mobile) {
        putString("web_mobile", web_mobile);
    }

    public String getweb_mobile() {
        return getString("web_mobile", "");
    }


    public void savePassword(final String password) {
        putString("password", password);
    }

    public String getPassword() {
        return getString("password", "");
    }

    public void saveAicar(final String aicar) {
        putString("aicar", aicar);
    }

    public String getAicar() {
        return getString("aicar", "");
    }

    public void saveAicarimg(final String aicarimg) {
        putString("aicarimg", aicarimg);
    }

    public String getAicarimg() {
        return getString("aicarimg", "");
    }

    public String getAicartype() {
        return getString("aicartype", "");
    }

    public void saveAicartype(final String aicartype) {
        putString("aicartype", aicartype);
    }


    public void saveVip(final String Vip) {
        putString("Vip", Vip);
    }

    public String getVip() {
        return getString("Vip", "");
    }
}
