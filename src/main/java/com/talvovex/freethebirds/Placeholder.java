/*
 * Final class whose only member is the implicit constructor.
 */
package com.talvovex.freethebirds;

public final class Placeholder {
}
