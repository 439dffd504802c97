/*
 * Declares the SQLite database browseHistory.db at version 2 and registers one table, the shared
 * static MessageTable, through createSQLiteTables.
 */
package com.lc.zhonghuanshangmao.db;

import com.lc.zhonghuanshangmao.table.MessageTable;
import com.fenrilio.helper.db.SQLite;
import com.fenrilio.helper.db.SQLiteInit;
import com.fenrilio.helper.db.SQLiteTable;

@SQLiteInit(name = "browseHistory.db", version = 2)
public class BaseDB extends SQLite {

	public static MessageTable MessageTable = new MessageTable();


	@Override
	protected SQLiteTable[] createSQLiteTables() {
		return new SQLiteTable[] { MessageTable };
	}

}
