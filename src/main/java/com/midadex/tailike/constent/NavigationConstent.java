/*
 * Width fractions for three parts of the navigation bar; 0.25 + 0.5 + 0.25 = 1.0.
 */
package com.midadex.tailike.constent;

/**
 * 導航列長度固定值
 */
public class NavigationConstent {
    public final static float LeftLayRate                   = 0.25f;
    public final static float CenterLayRate                 = 0.5f;
    public final static float RightLayRate                  = 0.25f;
}
