package com.lc.zhonghuanshangmao.table;

import com.fenrilio.helper.db.SQLiteTable;

/**
 * The message table of BaseDB (fields of entity.MessageEntity).
 */
public class MessageTable extends SQLiteTable {
}
