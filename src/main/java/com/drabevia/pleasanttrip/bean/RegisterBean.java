/*
 * Extends the raw BaseBean type, so any payload it inherits stays untyped.
 */
package com.drabevia.pleasanttrip.bean;

import com.drabevia.pleasanttrip.base.BaseBean;

public class RegisterBean extends BaseBean{ //这是一个没有参数的bean。用于检测注册是否成功
}
