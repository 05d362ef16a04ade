package com.tortemex.miaole.panel;

import com.tortemex.miaole.floatwindow.FloatWindowManager;

/**
 * The age-rating badge. FloatWindowManager already shows and hides it (show(Activity),
 * postHide(Context)); this is the name the login flow calls it by.
 */
public class AgeTypePanel extends FloatWindowManager {
}
