package com.lc.zhonghuanshangmao.alioss;

import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.OSSResult;

/**
 * What an upload reports: progress, then success or failure (the OSS SDK's two callbacks in one).
 */
public interface ProgressCallback<Request extends OSSRequest, Result extends OSSResult>
        extends OSSProgressCallback<Request>, OSSCompletedCallback<Request, Result> {
}
