/*
 * Stand-in for the maker's ad library (com.talvovex.ads), which is not served: the exit dialog
 * type that listapp's MainActivity holds a field of; nothing calls it.
 */
package com.talvovex.ads;

public class ExitDialog {
}
