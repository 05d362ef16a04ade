package com.tortemex.clogic.in.task;

import com.alrerix.clogic.in.task.EmptyPlaceholder;

/**
 * The empty base of the SDK's Gson reply models.
 */
public class TaskBase extends EmptyPlaceholder {
}
