package com.tortemex.clogic.in.onekey;

/**
 * Result of a one-key login attempt.
 */
public interface IOneKeyLogin {
    /** The one-key SDK gave a token, which the SDK's server exchanges for a user. */
    void success(String token);

    void fail(String msg);

    /** The user chose the SDK's own login page instead. */
    void showSdkLogin();
}
