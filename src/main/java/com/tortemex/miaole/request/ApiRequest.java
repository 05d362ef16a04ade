/*
 * Declares abstract accessors for a base URL and a rebate base URL, and makes subclasses supply
 * their own toString.
 */
package com.tortemex.miaole.request;

import com.alrerix.clogic.in.task.EmptyPlaceholder;

public abstract class ApiRequest extends EmptyPlaceholder {
    public abstract String getBaseUrl();
    public abstract String getRebateBaseUrl();
    @Override
    public abstract String toString();
}
