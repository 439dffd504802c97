/*
 * Entity for one row of the USER table that UserDao maps: an id assigned by the database, plus a
 * title and a content, all of which may be null.
 */
package com.lc.zhonghuanshangmao.db;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * A push message kept on the phone: its title and content.
 */
@Entity
public class User {
    /**
     * A null id lets an insert take the next row id; UserDao then writes that id back through
     * setId.
     */
    @Id(autoincrement = true)
    private Long id;
    private String title;
    private String content;

    /**
     * UserDao.readEntity uses this constructor to rebuild a row from a cursor.
     */
    public User(Long id, String title, String content) {
        this.id = id;
        this.title = title;
        this.content = content;
    }

    public User() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return this.content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
