/*
 * A final class with no fields and no methods.
 */
package com.talvovex.listapp;

public final class EmptyHolder {
}
