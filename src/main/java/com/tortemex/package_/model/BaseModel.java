package com.tortemex.package_.model;

import com.alrerix.clogic.in.task.EmptyPlaceholder;

/**
 * The empty base of this copy's Gson reply models.
 */
public class BaseModel extends EmptyPlaceholder {
}
