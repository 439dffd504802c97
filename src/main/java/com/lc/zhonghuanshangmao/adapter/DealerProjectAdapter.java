/*
 * Shows a dealer's service projects as chips, labelled by project_title. The highlight on the
 * chosen chip comes from ChipAdapter's index.
 */
package com.lc.zhonghuanshangmao.adapter;

import android.content.Context;

import com.lc.zhonghuanshangmao.conn.OwnerGetdealerdeatilPost;

import java.util.List;

/**
 * The service-project chips of a dealer's page.
 */
public class DealerProjectAdapter extends ChipAdapter<OwnerGetdealerdeatilPost.DealerProject> {

    public DealerProjectAdapter(List<OwnerGetdealerdeatilPost.DealerProject> list, Context context) {
        super(list, context);
    }

    /**
     * Gives each chip its project_title as its label.
     */
    @Override
    protected String text(OwnerGetdealerdeatilPost.DealerProject item) {
        return item.project_title;
    }
}
