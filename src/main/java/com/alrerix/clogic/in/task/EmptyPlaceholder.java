/*
 * Declares an empty public class with no fields or methods.
 */
package com.alrerix.clogic.in.task;

public class EmptyPlaceholder {
}
