/*
 * Holds one message record; every field, including read and time, is kept as a String.
 */
package com.lc.zhonghuanshangmao.entity;

import com.fenrilio.helper.entity.AppEntity;

public class MessageEntity extends AppEntity {
    public String id;
    public String uid;
    public String msg;
    public String read;
    public String time;
}
