/*
 * Sends the current version and type. On success it returns whether an update exists, the download
 * URL and the release-note lines for the update popup.
 */
package com.lc.zhonghuanshangmao.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 检查更新: is_update 1 when the version sent is older than the newest one.
 */
@HttpInlet(Conn.VERSION_CHECKVERSION)
public class CheckversionGet extends BasePostAsy<CheckversionGet.Version> {
    public CheckversionGet(AsyCallBack<Version> back) {
        super(back);
    }

    public String version;
    public String type;

    @Override
    protected Version parser(JSONObject o) {
        TOAST = o.optString("message");
        if (o.optInt("code") == Conn.CODE) {
            JSONObject data = o.optJSONObject("data");
            Version version = new Version();
            version.is_update = data.optInt("is_update");
            // optString gives an empty string when download_url is absent.
            version.download_url = data.optString("download_url");
            version.infoList = new ArrayList<>();
            JSONArray info = data.optJSONArray("info");
            // Unlike the other list parsers, a missing info array is tolerated and leaves infoList
            // empty, so a returned Version always carries a list for VersionAdapter.
            for (int i = 0; info != null && i < info.length(); i++) {
                version.infoList.add(info.optString(i));
            }
            return version;
        }
        return null;
    }

    public class Version {
        public int is_update;
        public String download_url;
        public List<String> infoList;
    }
}
