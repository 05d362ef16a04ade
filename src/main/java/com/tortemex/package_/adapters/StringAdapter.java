package com.tortemex.package_.adapters;

/**
 * The same lenient String adapter as the other adapter set's.
 */
public class StringAdapter extends com.tortemex.miaole.adapter.StringAdapter {
}
