package com.velritec.fgsdk.module.share.impl;

import com.velritec.fgsdk.module.user.bean.RetRecord;

/**
 * 分享结果回调：成功 errno 1001 / code 200，失败或取消 errno 0 / code 302
 */
public interface ShareListener {
    void onShare(RetRecord retRecord);
}
