// Stand-in for autoimageslider indicator animations.
package com.smarteist.autoimageslider;

public enum IndicatorAnimations {
    /**
     * Only WORM here; the real enum has more animations.
     */
    WORM
}
