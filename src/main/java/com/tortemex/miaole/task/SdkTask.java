/*
 * A concrete subclass of EmptyPlaceholder that adds no members of its own.
 */
package com.tortemex.miaole.task;

import com.alrerix.clogic.in.task.EmptyPlaceholder;

public class SdkTask extends EmptyPlaceholder {
}
