// Stand-in for autoimageslider page transforms.
package com.smarteist.autoimageslider;

public enum SliderAnimations {
    /**
     * Only this one here; the real enum lists many transforms.
     */
    SIMPLETRANSFORMATION
}
