package com.tortemex.miaole.adapter2;

/**
 * The same lenient String adapter as the other adapter set's.
 */
public class StringAdapter extends com.tortemex.miaole.adapter.StringAdapter {
}
