/*
 * Generic server response wrapper holding code, message and typed data.
 */
package com.drabevia.pleasanttrip.base;

import java.io.Serializable;

public class BaseBean<T> implements Serializable {
    public String code;
    public T data;
    public String message;
}
