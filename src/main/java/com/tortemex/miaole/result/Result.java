/*
 * Holds an integer status code and a message, both public and mutable.
 */
package com.tortemex.miaole.result;

public class Result{
    public int code;
    public String message;

    public Result(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
