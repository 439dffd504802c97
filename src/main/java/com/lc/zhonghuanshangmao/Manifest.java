/*
 * Holds the app's custom JPush message permission name as a constant.
 */
package com.lc.zhonghuanshangmao;

public final class Manifest { 
  public static final class permission { 
    public static final String JPUSH_MESSAGE="com.lc.zhonghuanshangmao.permission.JPUSH_MESSAGE";
  } 
}
