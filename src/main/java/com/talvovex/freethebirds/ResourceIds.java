/*
 * Compile-time int constants named after sign-in button text states and a few colours, grouped
 * into dark text, light text, text selectors and other colours. Because they are static final
 * primitives, the compiler inlines them into callers, so callers must be recompiled after any
 * value changes.
 */
package com.talvovex.freethebirds;

public final class ResourceIds {
    /**
     * Within each text group the values are not in state order: pressed sits numerically between
     * default and disabled.
     */
    public static final int common_signin_btn_dark_text_default = 2130968576;
    public static final int common_signin_btn_dark_text_disabled = 2130968578;
    public static final int common_signin_btn_dark_text_focused = 2130968579;
    public static final int common_signin_btn_dark_text_pressed = 2130968577;
    public static final int common_signin_btn_default_background = 2130968584;

    public static final int common_signin_btn_light_text_default = 2130968580;
    public static final int common_signin_btn_light_text_disabled = 2130968582;
    public static final int common_signin_btn_light_text_focused = 2130968583;
    public static final int common_signin_btn_light_text_pressed = 2130968581;

    public static final int common_signin_btn_text_dark = 2130968589;
    public static final int common_signin_btn_text_light = 2130968590;

    public static final int common_action_bar_splitter = 2130968585;
    public static final int darkgray = 2130968588;
    public static final int gray = 2130968587;
    public static final int translucent = 2130968586;
}
